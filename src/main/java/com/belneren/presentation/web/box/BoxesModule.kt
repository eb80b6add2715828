package com.belneren.presentation.web.box

import com.belneren.domain.service.box.BoxesService
import io.ktor.application.Application
import io.ktor.routing.route
import io.ktor.routing.routing
import org.kodein.di.instance
import org.kodein.di.ktor.closestDI

/**
 * Every box route is under /boxes, and the builder gets the lazy service.
 */
fun Application.boxesModule() {
    routing {
        val service by closestDI().instance<BoxesService>()
        // The service is resolved only when a handler runs
        route("/boxes", BoxesRouteBuilder(lazy { service }))
    }
}
