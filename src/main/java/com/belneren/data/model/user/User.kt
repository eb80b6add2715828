/*
 * A user with a numeric id and a login, but no password.
 */
package com.belneren.data.model.user

data class User(val id: Int, val login: String)
