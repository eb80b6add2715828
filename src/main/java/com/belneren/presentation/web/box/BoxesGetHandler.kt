/*
 * Builds the handler that answers with all stored boxes as JSON. The service is read from the
 * delegate only when a request runs; any error is logged with method and URI and answered with
 * 500.
 */
package com.belneren.presentation.web.box

import com.belneren.domain.service.box.BoxesService
import com.belneren.utils.logThrowable
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineInterceptor

internal fun boxesGetHandler(serviceDelegate: Lazy<BoxesService>): PipelineInterceptor<Unit, ApplicationCall> = {
    try {
        call.respond(serviceDelegate.value.getBoxes())
    } catch (e: Throwable) {
        call.logThrowable(e)
        call.respond(HttpStatusCode.InternalServerError)
    }
}
