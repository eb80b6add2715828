/*
 * Wraps one text so its JSON has a message field.
 */
package com.belneren.data.model.base

data class TextMessage(val message: String)
