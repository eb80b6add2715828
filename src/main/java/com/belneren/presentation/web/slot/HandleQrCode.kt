/*
 * Ktor handler that takes a QrCode request body, logs its qr value, passes it to the slot
 * controller and replies 204 No Content.
 */
package com.belneren.presentation.web.slot

import com.belneren.data.model.slot.QrCode
import com.belneren.domain.controller.slot.SlotController
import com.belneren.utils.logger
import com.belneren.utils.safetyReceive
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext

suspend fun PipelineContext<Unit, ApplicationCall>.handleQrCode(
    controllerDelegate: Lazy<SlotController>
) = call.safetyReceive<QrCode> { code ->
    logger.info("Считано значение qr кода ${code.qr}")
    // Reading the lazy delegate inside the receive block means the controller is first built only
    // once a body has been received.
    val controller by controllerDelegate
    controller.setQr(code.qr)
    call.respond(HttpStatusCode.NoContent)
}
