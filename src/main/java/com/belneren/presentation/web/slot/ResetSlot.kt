/*
 * Ktor handler that resets the slot controller's state and replies 204 No Content; it reads no
 * request body.
 */
package com.belneren.presentation.web.slot

import com.belneren.domain.controller.slot.SlotController
import com.belneren.utils.logger
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext

suspend fun PipelineContext<Unit, ApplicationCall>.resetSlot(
    controllerDelegate: Lazy<SlotController>
) {
    logger.info("Сброс состояния")
    // If nothing has read the lazy delegate yet, the controller is built here.
    val controller by controllerDelegate
    controller.reset()
    call.respond(HttpStatusCode.NoContent)
}
