/*
 * Installs the /users routes. One UsersService is shared through a single Lazy across the listing,
 * token and login handlers, so they all read the same instance.
 */
package com.belneren.presentation.web.user

import com.belneren.domain.service.user.UsersService
import io.ktor.application.Application
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import io.ktor.routing.routing
import org.kodein.di.instance
import org.kodein.di.ktor.closestDI

fun Application.userModule() {
    routing {
        val service by closestDI().instance<UsersService>()
        // The service is resolved only when a handler runs
        val serviceDelegate = lazy { service }

        route("/users") {
            // Handles GET on /users itself, with no subpath.
            get { allUsersRoute(serviceDelegate) }
            post("/token") { tokenRoute(serviceDelegate) }
            post("/login") { login(serviceDelegate) }
        }
    }
}
