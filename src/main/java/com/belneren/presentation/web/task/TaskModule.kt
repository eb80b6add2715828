/*
 * Mounts POST /tasks. Its handler gets the TasksService through a lazy delegate, so the DI lookup
 * waits for the first request.
 */
package com.belneren.presentation.web.task

import com.belneren.domain.service.task.TasksService
import io.ktor.application.Application
import io.ktor.routing.post
import io.ktor.routing.routing
import org.kodein.di.instance
import org.kodein.di.ktor.closestDI

fun Application.taskModule() {
    routing {
        val service by closestDI().instance<TasksService>()
        // The service is resolved only when a handler runs
        val serviceDelegate = lazy { service }

        post("/tasks") { addTaskRoute(serviceDelegate) }
    }
}
