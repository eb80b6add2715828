/*
 * A created task with its id and its box's QR code.
 */
package com.belneren.data.model.task

data class TaskResponse(val id: Int, val qrCode: String)
