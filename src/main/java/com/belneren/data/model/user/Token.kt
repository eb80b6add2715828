/*
 * Holds a JWT; one built from a User has the login as subject and is signed with HMAC256.
 */
package com.belneren.data.model.user

import com.auth0.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm

data class Token(val token: String) {
    constructor(user: User, secret: String) :
        this(JWT.create().withSubject(user.login).sign(Algorithm.HMAC256(secret)))
}
