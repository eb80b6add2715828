/*
 * Exchanges posted credentials for a token: the service finds the user, and a DI factory given
 * that user builds the Token. Errors map to 401, 400 or 500, each logged first.
 */
package com.belneren.presentation.web.user

import com.belneren.data.model.base.TextMessage
import com.belneren.data.model.user.Token
import com.belneren.data.model.user.User
import com.belneren.data.model.user.UserCredentials
import com.belneren.domain.service.user.UsersService
import com.belneren.exception.auth.AuthenticationException
import com.belneren.exception.base.InfoException
import com.belneren.utils.logThrowable
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.closestDI

suspend fun PipelineContext<Unit, ApplicationCall>.tokenRoute(
    serviceDelegate: Lazy<UsersService>
) = try {
    // Null when the body cannot be read as UserCredentials, which is answered with a bare 400.
    val credential = call.receiveOrNull<UserCredentials>()

    if (credential == null)
        call.respond(HttpStatusCode.BadRequest)
    else {
        val user = serviceDelegate.value.getUser(credential)
        // Delegated, so the factory runs only when token is read on the next line.
        val token by closestDI().instance<User, Token>(arg = user)

        call.respond(token)
    }
} catch (exception: AuthenticationException) {
    call.logThrowable(exception)

    // Caught before InfoException and Throwable, so it always gets 401 whatever else it extends.
    call.respond(HttpStatusCode.Unauthorized, TextMessage(exception.message))
} catch (exception: InfoException) {
    call.logThrowable(exception)

    call.respond(HttpStatusCode.BadRequest, TextMessage(exception.message.toString()))
} catch (exception: Throwable) {
    call.logThrowable(exception)

    call.respond(HttpStatusCode.InternalServerError)
}
