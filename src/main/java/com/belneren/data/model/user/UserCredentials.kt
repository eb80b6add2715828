/*
 * A login and password pair, used as the key that finds a user.
 */
package com.belneren.data.model.user

data class UserCredentials(val login: String, val password: String)
