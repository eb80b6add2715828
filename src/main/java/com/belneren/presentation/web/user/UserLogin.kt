/*
 * Handles a login request as a Ktor route handler. It reads credentials from the request body,
 * asks the lazily resolved users service to create a user from them, and responds with a Token
 * that the DI container builds for that user. Any exception in these steps is caught and turned
 * into a status code by its type.
 */
package com.belneren.presentation.web.user

import com.belneren.data.model.base.TextMessage
import com.belneren.data.model.user.Token
import com.belneren.data.model.user.UserCredentials
import com.belneren.domain.service.user.UsersService
import com.belneren.exception.auth.AuthenticationException
import com.belneren.exception.base.InfoException
import com.belneren.utils.logThrowable
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.closestDI

internal suspend fun PipelineContext<Unit, ApplicationCall>.login(service: Lazy<UsersService>) {
    kotlin.runCatching {
        val credentials: UserCredentials = context.receiveOrNull() ?: run {
            context.respond(HttpStatusCode.BadRequest)
            // This return leaves login itself because run and runCatching are inline, so onFailure
            // never runs for a missing body.
            return
        }
        // Reading service.value resolves the lazy service on first use; any exception it throws is
        // handled below.
        val user = service.value.createByCredentials(credentials)
        // The token is built by the DI container from the created user
        val token: Token by closestDI().instance { user }
        context.respond(token)
    }.onFailure { exception ->
        when (exception) {
            is AuthenticationException -> {
                context.logThrowable(exception)
                // The status is set first so the text body that follows is sent with 401.
                context.response.status(HttpStatusCode.Unauthorized)
                context.respond(TextMessage(exception.message))
            }
            is InfoException -> {
                context.logThrowable(exception)
                context.response.status(HttpStatusCode.BadRequest)
                // A null message becomes the text "null".
                context.respond(TextMessage(exception.message.toString()))
            }
            else -> {
                context.logThrowable(exception)
                // Unknown failures get a bare 500 with no body.
                context.respond(HttpStatusCode.InternalServerError)
            }
        }
    }
}
