/*
 * Installs Gson for JSON bodies, reads the signing secret from config and binds the services in
 * Kodein: one shared instance of each, while every Token is built anew from a User.
 */
package com.belneren

import com.belneren.data.model.user.Token
import com.belneren.data.model.user.User
import com.belneren.domain.controller.slot.SlotController
import com.belneren.domain.service.box.BoxesService
import com.belneren.domain.service.task.TasksService
import com.belneren.domain.service.user.UsersService
import io.ktor.application.Application
import io.ktor.application.install
import io.ktor.features.ContentNegotiation
import io.ktor.gson.gson
import org.kodein.di.bindFactory
import org.kodein.di.bindSingleton
import org.kodein.di.instance
import org.kodein.di.ktor.di

fun Application.module() {
    install(ContentNegotiation) { gson() }

    val secret = environment.config.property("jwt.secret").getString()

    di {
        bindSingleton { UsersService() }
        bindSingleton { BoxesService() }
        // instance() passes in the singleton BoxesService bound above, so tasks check the same
        // boxes that the box routes change.
        bindSingleton { TasksService(instance()) }
        bindSingleton { SlotController() }
        bindFactory { user: User -> Token(user, secret) }
    }
}
