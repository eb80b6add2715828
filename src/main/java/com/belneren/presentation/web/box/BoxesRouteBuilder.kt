/*
 * Registers GET, POST and PUT handlers for boxes on a Ktor route, all sharing one lazily resolved
 * BoxesService. The PUT handler reads a Box from the request body, passes it to updateBox and
 * returns the result, turning authentication failures into 401, InfoException into 400 and
 * anything else into 500.
 */
package com.belneren.presentation.web.box

import com.belneren.data.model.base.TextMessage
import com.belneren.data.model.box.Box
import com.belneren.domain.service.box.BoxesService
import com.belneren.exception.auth.AuthenticationException
import com.belneren.exception.base.InfoException
import com.belneren.utils.logThrowable
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.put
import io.ktor.util.pipeline.PipelineInterceptor

/**
 * The service is built only when a handler first reads serviceDelegate.value, not when routes are
 * registered.
 */
internal class BoxesRouteBuilder(private val serviceDelegate: Lazy<BoxesService>) : (Route) -> Unit {

    override fun invoke(route: Route) {
        route.get(boxesGetHandler(serviceDelegate))
        route.post(boxesPostHandler(serviceDelegate))
        // Update box info
        route.put(handlePut)
    }

    private val handlePut: PipelineInterceptor<Unit, ApplicationCall> = {
        try {
            val box = call.receiveOrNull<Box>()
            // receiveOrNull yields null when the body cannot be converted to a Box, giving an
            // empty 400.
            if (box == null) {
                call.respond(HttpStatusCode.BadRequest)
            } else {
                call.respond(serviceDelegate.value.updateBox(box))
            }
        } catch (e: AuthenticationException) {
            call.logThrowable(e)
            // Status is set first so the TextMessage body goes out with 401 instead of the default
            // 200.
            call.response.status(HttpStatusCode.Unauthorized)
            call.respond(TextMessage(e.message))
        } catch (e: InfoException) {
            call.logThrowable(e)
            call.response.status(HttpStatusCode.BadRequest)
            // toString() turns a missing message into the text "null".
            call.respond(TextMessage(e.message.toString()))
        } catch (e: Throwable) {
            // Reached only by throwables the two narrower branches above did not catch.
            call.logThrowable(e)
            call.respond(HttpStatusCode.InternalServerError)
        }
    }
}
