package com.belneren.utils

import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.httpMethod
import io.ktor.request.receiveOrNull
import io.ktor.request.uri
import io.ktor.response.respond

/**
 * Logs the stack trace under the method and URI, for example "POST /boxes".
 */
fun ApplicationCall.logThrowable(throwable: Throwable) =
    logger.error("${request.httpMethod.value} ${request.uri}", throwable)

/** Hands the received body to [block], or answers 400 when there is none or it can't be read. */
suspend inline fun <reified T : Any> ApplicationCall.safetyReceive(block: (T) -> Unit) {
    // A read failure becomes null, so it is answered 400 instead of failing the call.
    val value = try {
        receiveOrNull<T>()
    } catch (e: Exception) {
        logThrowable(e)
        null
    }
    if (value == null) respond(HttpStatusCode.BadRequest) else block(value)
}
