/*
 * Mounts POST /slot/qr and POST /slot/reset. Both handlers share one lazy delegate for the
 * SlotController, which is the singleton bound at startup, so both routes act on the same stored
 * code.
 */
package com.belneren.presentation.web.slot

import com.belneren.domain.controller.slot.SlotController
import io.ktor.application.Application
import io.ktor.routing.post
import io.ktor.routing.route
import io.ktor.routing.routing
import org.kodein.di.instance
import org.kodein.di.ktor.closestDI

fun Application.slotModule() {
    routing {
        val controller by closestDI().instance<SlotController>()
        // The controller is resolved only when a handler runs
        val controllerDelegate = lazy { controller }

        route("/slot") {
            post("/qr") { handleQrCode(controllerDelegate) }
            post("/reset") { resetSlot(controllerDelegate) }
        }
    }
}
