/*
 * A box with its id, its name and its QR code text.
 */
package com.belneren.data.model.box

data class Box(val id: Int, val name: String, val qrCode: String)
