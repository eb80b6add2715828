/*
 * Keeps users in memory, keyed by their full credentials. getUser finds a user only when both
 * login and password match, because the data class key compares both fields. createByCredentials
 * refuses a login that is already held, and ids are count plus one.
 */
package com.belneren.domain.service.user

import com.belneren.data.model.user.User
import com.belneren.data.model.user.UserCredentials
import com.belneren.exception.auth.AuthenticationException
import com.belneren.exception.base.InfoException

class UsersService {
    private val users = mutableMapOf<UserCredentials, User>()

    fun getAllUsers(): List<User> = users.values.toList()

    fun getUser(credentials: UserCredentials): User =
        users[credentials] ?: throw AuthenticationException("Wrong login or password")

    fun createByCredentials(credentials: UserCredentials): User {
        if (users.values.any { it.login == credentials.login })
            throw InfoException("Login ${credentials.login} is taken")

        return User(users.size + 1, credentials.login).also { users[credentials] = it }
    }
}
