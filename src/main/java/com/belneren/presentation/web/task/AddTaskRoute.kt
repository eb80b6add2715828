/*
 * Handles an add-task request: reads a TaskResponse body, passes its qrCode to the lazily created
 * TasksService and responds with the result, mapping failures to HTTP statuses.
 */
package com.belneren.presentation.web.task

import com.belneren.data.model.base.TextMessage
import com.belneren.data.model.task.TaskResponse
import com.belneren.domain.service.task.TasksService
import com.belneren.exception.auth.AuthenticationException
import com.belneren.exception.base.InfoException
import com.belneren.utils.logThrowable

import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext

/**
 * The Lazy service is only built on first value access, so a request without a usable body never
 * creates it.
 */
internal suspend inline fun PipelineContext<Unit, ApplicationCall>.addTaskRoute(service: Lazy<TasksService>) {
    try {
        // receiveOrNull gives null when the body can't be converted, which leads to a bare 400.
        val task = call.receiveOrNull<TaskResponse>()

        if (task == null) {
            call.respond(HttpStatusCode.BadRequest)
        } else {
            val response = service.value.addTask(task.qrCode)
            call.respond(response)
        }
    } catch (e: AuthenticationException) {
        call.logThrowable(e)
        // The status is set before respond, so the TextMessage body goes out as 401.
        call.response.status(HttpStatusCode.Unauthorized)
        call.respond(TextMessage(e.message))
    } catch (e: InfoException) {
        call.logThrowable(e)
        call.response.status(HttpStatusCode.BadRequest)
        call.respond(TextMessage(e.message.toString()))
    } catch (e: Throwable) {
        // Any other throwable is logged and answered with a bodiless 500.
        call.logThrowable(e)
        call.respond(HttpStatusCode.InternalServerError)
    }
}
