/*
 * Runs AccessRepository.loginAndFetchUser against a JDK HttpServer on a free loopback port, which
 * answers the token and user info paths with fixed JSON. The subscriber flag is read each time the
 * user info handler runs, so each test sets it before the call. The session store is shared by the
 * repository and the assertions, which read back what the refresh stored or left unset.
 */
package app.auth3

import app.access.AccessApi
import app.access.AccessConfig
import app.auth4.SessionStore
import app.preferences.PreferenceStore
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback2.AuthException
import playback2.NotEntitledException
import java.net.InetSocketAddress

/**
 * The subscription refresh (the job of AccessRefreshWorker) against a small access server on
 * 127.0.0.1 inside the test.
 */
@RunWith(RobolectricTestRunner::class)
class AccessRepositoryTest {

    private class MemoryStore : PreferenceStore {
        private val values = HashMap<String, Any>()
        override fun putLong(key: String, value: Long?) { put(key, value) }
        override fun getBoolean(key: String): Boolean = values[key] as Boolean? ?: false
        override fun getLong(key: String): Long = values[key] as Long? ?: 0L
        override fun putBoolean(key: String, value: Boolean?) { put(key, value) }
        override fun getString(key: String): String? = values[key] as String?
        override fun putString(key: String, value: String?) { put(key, value) }
        override fun remove(key: String) { values.remove(key) }
        private fun put(key: String, value: Any?) { if (value == null) values.remove(key) else values[key] = value }
    }

    private lateinit var server: HttpServer
    /**
     * Interpolated into the user info body when a request arrives, not when the context is
     * created.
     */
    private var subscriber = false
    private val session = SessionStore(MemoryStore())

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, read back later from server.address; a backlog
        // of 0 means the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/vms/examplemedia/oauth/v1/client/exampleapp/accessToken.json") {
            respond(it, """{"access_token":"at-1","expires_in":"3600","success":true,"token_type":"bearer"}""")
        }
        server.createContext("/vms/examplemedia/oauth/v1/client/exampleapp/userInfo.json") {
            respond(it, """{"subscriber":$subscriber,"success":true,"userId":42,"userPackage":"PKG","email":"e"}""")
        }
        server.start()
    }

    private fun respond(exchange: com.sun.net.httpserver.HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        // The exact body length is sent before the body; closing the body stream through use
        // completes the exchange.
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * A new AccessApi on each call, pointed at the port the server actually got.
     */
    private fun repository(): AccessRepository {
        val config = AccessConfig(false, "test", "id", "secret",
            "http://127.0.0.1:${server.address.port}/", "key")
        return AccessRepository(session, AccessApi(config, null))
    }

    @Test
    fun withoutARefreshTokenTheRefreshFailsAsNotSignedIn() {
        // No AuthN token is stored, so the call fails with AuthException and the session stays
        // signed out.
        val error = repository().loginAndFetchUser().materialize<Unit>().blockingGet().error
        assertTrue(error is AuthException)
        assertFalse(session.isAuthenticated)
    }

    @Test
    fun aNonSubscriberIsNotEntitled() {
        session.setAuthNToken("refresh")
        subscriber = false
        // With a token stored, the failure now comes from the server's subscriber:false answer.
        val error = repository().loginAndFetchUser().materialize<Unit>().blockingGet().error
        assertTrue(error is NotEntitledException)
        assertFalse(session.isSubscriber)
    }

    @Test
    fun aSubscriberSessionIsStoredAfterTheServerConfirms() {
        session.setAuthNToken("refresh")
        subscriber = true
        val error = repository().loginAndFetchUser().materialize<Unit>().blockingGet().error
        assertEquals(null, error)
        assertEquals("at-1", session.authZToken)
        // The numeric userId 42 from the JSON is kept as the string "42".
        assertEquals("42", session.regId)
        assertTrue(session.isAuthenticated)
    }
}
