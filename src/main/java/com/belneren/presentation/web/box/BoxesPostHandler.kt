/*
 * Builds the handler that adds the box from the JSON body and answers with the stored copy. The
 * service sets the id, so any id in the body is replaced.
 */
package com.belneren.presentation.web.box

import com.belneren.data.model.box.Box
import com.belneren.domain.service.box.BoxesService
import com.belneren.utils.logThrowable
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineInterceptor

internal fun boxesPostHandler(serviceDelegate: Lazy<BoxesService>): PipelineInterceptor<Unit, ApplicationCall> = {
    try {
        val box = call.receiveOrNull<Box>()
        // With no box read, the answer is 400 and nothing is added; errors while reading or adding
        // are logged and give 500.
        if (box == null) {
            call.respond(HttpStatusCode.BadRequest)
        } else {
            call.respond(serviceDelegate.value.addBox(box))
        }
    } catch (e: Throwable) {
        call.logThrowable(e)
        call.respond(HttpStatusCode.InternalServerError)
    }
}
