/*
 * Responds with the result of getAllUsers. The shared Lazy is read first, so the service is
 * resolved on the first handled request.
 */
package com.belneren.presentation.web.user

import com.belneren.domain.service.user.UsersService
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext

suspend fun PipelineContext<Unit, ApplicationCall>.allUsersRoute(
    serviceDelegate: Lazy<UsersService>
) = call.respond(serviceDelegate.value.getAllUsers())
