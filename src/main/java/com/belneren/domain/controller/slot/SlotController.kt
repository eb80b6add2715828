package com.belneren.domain.controller.slot

class SlotController {
    /** The code last read at the slot, null when it is reset */
    var qr: String? = null
        /**
         * Writes go only through setQr and reset.
         */
        private set

    fun setQr(qr: String) {
        this.qr = qr
    }

    fun reset() {
        qr = null
    }
}
