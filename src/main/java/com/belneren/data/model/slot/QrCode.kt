/*
 * Holds the text of one QR code sent to the slot.
 */
package com.belneren.data.model.slot

data class QrCode(val qr: String)
