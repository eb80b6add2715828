/*
 * Thrown when credentials match no stored user; carries the message text.
 */
package com.belneren.exception.auth

class AuthenticationException(override val message: String) : Exception(message)
