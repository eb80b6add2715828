/*
 * Runs the whole server in Ktor's test engine with the loaded config and checks each route through
 * JSON requests: users and tokens, boxes, the slot, tasks and empty bodies. Each test starts a
 * fresh application, so the in-memory services begin empty and ids start at 1. Tokens are checked
 * by verifying them with the secret from config.
 */
package com.belneren

import com.auth0.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm
import com.belneren.domain.controller.slot.SlotController
import com.typesafe.config.ConfigFactory
import io.ktor.config.HoconApplicationConfig
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.testing.TestApplicationEngine
import io.ktor.server.testing.createTestEnvironment
import io.ktor.server.testing.handleRequest
import io.ktor.server.testing.setBody
import io.ktor.server.testing.withApplication
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.ktor.closestDI
import kotlin.test.Test
import kotlin.test.assertEquals

class ApplicationTest {
    /**
     * Feeds both the server environment and subjectOf, so both use the same jwt.secret.
     */
    private val config = ConfigFactory.load()

    private fun test(block: TestApplicationEngine.() -> Unit) =
        withApplication(createTestEnvironment { config = HoconApplicationConfig(this@ApplicationTest.config) }, test = block)

    /**
     * Sends one request and returns its response. The JSON content type is set only when a body is
     * given, and an empty string still counts as a body.
     */
    private fun TestApplicationEngine.call(method: HttpMethod, uri: String, body: String? = null) =
        handleRequest(method, uri) {
            if (body != null) {
                addHeader(HttpHeaders.ContentType, "application/json")
                setBody(body)
            }
        }.response

    private fun subjectOf(content: String?): String {
        // Cuts the token out of the raw JSON, so {"token":"abc"} gives abc; the content must not
        // be null.
        val token = content!!.substringAfter("\"token\":\"").substringBefore('"')
        // verify throws when the token was not signed with this secret, which fails the test.
        return JWT.require(Algorithm.HMAC256(config.getString("jwt.secret"))).build().verify(token).subject
    }

    @Test
    fun `login creates the user and answers its token, a taken login is refused`() = test {
        assertEquals("ann", subjectOf(call(HttpMethod.Post, "/users/login", """{"login":"ann","password":"pw"}""").content))

        // The same login with another password gives 400, and the user list still holds only the
        // first user.
        val taken = call(HttpMethod.Post, "/users/login", """{"login":"ann","password":"other"}""")
        assertEquals(HttpStatusCode.BadRequest, taken.status())
        assertEquals("""{"message":"Login ann is taken"}""", taken.content)
        assertEquals("""[{"id":1,"login":"ann"}]""", call(HttpMethod.Get, "/users").content)
    }

    @Test
    fun `token is given for matching credentials only`() = test {
        call(HttpMethod.Post, "/users/login", """{"login":"bob","password":"pw"}""")
        assertEquals("bob", subjectOf(call(HttpMethod.Post, "/users/token", """{"login":"bob","password":"pw"}""").content))

        // The right login with the wrong password gives 401 with the message JSON.
        val wrong = call(HttpMethod.Post, "/users/token", """{"login":"bob","password":"no"}""")
        assertEquals(HttpStatusCode.Unauthorized, wrong.status())
        assertEquals("""{"message":"Wrong login or password"}""", wrong.content)
    }

    @Test
    fun `boxes are added, updated and listed, an unknown id is refused`() = test {
        // The posted body has no id, so the service gives the first box id 1.
        assertEquals("""{"id":1,"name":"Tools","qrCode":"A"}""", call(HttpMethod.Post, "/boxes", """{"name":"Tools","qrCode":"A"}""").content)
        val garden = """{"id":1,"name":"Garden","qrCode":"A"}"""
        assertEquals(garden, call(HttpMethod.Put, "/boxes", garden).content)
        assertEquals("[$garden]", call(HttpMethod.Get, "/boxes").content)

        // Id 7 matches no box, so the update gives 400.
        val unknown = call(HttpMethod.Put, "/boxes", """{"id":7,"name":"X","qrCode":"B"}""")
        assertEquals(HttpStatusCode.BadRequest, unknown.status())
        assertEquals("""{"message":"No box with id 7"}""", unknown.content)
    }

    @Test
    fun `slot keeps the code read and forgets it on reset`() = test {
        // Takes the same singleton that the routes use, so its state can be checked directly.
        val controller = application.closestDI().direct.instance<SlotController>()
        assertEquals(HttpStatusCode.NoContent, call(HttpMethod.Post, "/slot/qr", """{"qr":"A"}""").status())
        assertEquals("A", controller.qr)
        assertEquals(HttpStatusCode.NoContent, call(HttpMethod.Post, "/slot/reset").status())
        assertEquals(null, controller.qr)
    }

    @Test
    fun `tasks are added for the code of a box only`() = test {
        call(HttpMethod.Post, "/boxes", """{"name":"Tools","qrCode":"A"}""")
        assertEquals("""{"id":1,"qrCode":"A"}""", call(HttpMethod.Post, "/tasks", """{"qrCode":"A"}""").content)

        // Code B belongs to no box, so the task gives 400.
        val unknown = call(HttpMethod.Post, "/tasks", """{"qrCode":"B"}""")
        assertEquals(HttpStatusCode.BadRequest, unknown.status())
        assertEquals("""{"message":"No box with qr code B"}""", unknown.content)
    }

    @Test
    fun `requests without a body are refused`() = test {
        // Each post sends an empty string, which sets the JSON content type but gives nothing to
        // read; every one must answer 400.
        listOf("/users/token", "/users/login", "/boxes", "/slot/qr", "/tasks").forEach { uri ->
            assertEquals(HttpStatusCode.BadRequest, call(HttpMethod.Post, uri, "").status(), uri)
        }
        assertEquals(HttpStatusCode.BadRequest, call(HttpMethod.Put, "/boxes", "").status())
    }
}
