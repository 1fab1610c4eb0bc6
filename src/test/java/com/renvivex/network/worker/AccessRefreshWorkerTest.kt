/*
 * Runs AccessRefreshWorker through WorkManager's test builder and points the access API at an
 * HttpServer on a free loopback port. setUp starts the server and builds an AccessRepository over
 * an in-memory SessionStore. It then installs an injector on the test application, so every worker
 * built afterwards gets that same session and repository. The token endpoint counts its calls and
 * always answers with the token "at-2". The user-info endpoint reads the subscriber field when
 * each request arrives, so a test must set that field before it runs the worker.
 */
package com.renvivex.network.worker

import android.app.Application
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.access.AccessApi
import app.access.AccessConfig
import app.auth3.AccessRepository
import app.auth4.SessionStore
import app.preferences.PreferenceStore
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import playback2.NotEntitledException
import refresh.RefreshComponentProvider
import refresh.RefreshWorkerInjector
import java.net.InetSocketAddress

/**
 * AccessRefreshWorker run through WorkManager's test builder, against a small access server on
 * 127.0.0.1 inside the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccessRefreshWorkerTest.TestApp::class)
class AccessRefreshWorkerTest {

    class TestApp : Application(), RefreshComponentProvider {
        var injector: RefreshWorkerInjector? = null
        override fun getRefreshComponent(): RefreshWorkerInjector = injector!!
    }

    /**
     * Map-backed PreferenceStore in which writing null removes the key. Missing keys read back as
     * false, 0L or null, so a fresh store looks signed out. Reading a key as a different type from
     * the one stored throws ClassCastException.
     */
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
     * Interpolated unquoted into the user-info JSON at request time, so it becomes a JSON boolean.
     */
    private var subscriber = false
    /**
     * Incremented on the server's handler thread; tests read it only after blockingGet has
     * returned.
     */
    private var calls = 0
    /**
     * The injector and the assertions share this one instance, which is how tests can check what
     * the worker stored.
     */
    private val session = SessionStore(MemoryStore())

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, read back below through server.address.port, so
        // parallel runs do not collide.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/vms/examplemedia/oauth/v1/client/exampleapp/accessToken.json") {
            calls++
            respond(it, """{"access_token":"at-2","expires_in":"3600","success":true,"token_type":"bearer"}""")
        }
        server.createContext("/vms/examplemedia/oauth/v1/client/exampleapp/userInfo.json") {
            respond(it, """{"subscriber":$subscriber,"success":true,"userId":42,"userPackage":"PKG","email":"e"}""")
        }
        server.start()
        // The base URL ends in a slash, and the contexts registered above must match the paths
        // requested under it. Otherwise the server answers 404 and no test reaches its handlers.
        val config = AccessConfig(false, "test", "id", "secret",
            "http://127.0.0.1:${server.address.port}/", "key")
        val repository = AccessRepository(session, AccessApi(config, null))
        (RuntimeEnvironment.getApplication() as TestApp).injector = object : RefreshWorkerInjector {
            // Left empty because only AccessRefreshWorker is built in this class.
            override fun injectAuthNRefreshWorker(worker: AuthNRefreshWorker) {}
            override fun injectAccessRefreshWorker(worker: AccessRefreshWorker) {
                worker.settings = session
                worker.refreshAllAccess = repository
            }
        }
    }

    /**
     * Declares the exact body length before writing. Closing the response stream through use
     * completes the exchange.
     */
    private fun respond(exchange: com.sun.net.httpserver.HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @After
    fun tearDown() = server.stop(0)

    private fun worker() = TestListenableWorkerBuilder<AccessRefreshWorker>(
        RuntimeEnvironment.getApplication()).build()

    /**
     * Gives the session a refresh token and a short-lived "at-1" access token, so a signed-in run
     * has a reason to call the token endpoint once.
     */
    private fun signInAboutToExpire() {
        session.setAuthNToken("refresh")
        session.setAuthZToken("at-1", 60)
    }

    @Test
    fun signedOutTheWorkerSucceedsWithoutCallingTheServer() {
        // With no tokens stored, the worker must succeed without calling the server and without
        // signing in.
        assertEquals(ListenableWorker.Result.success(), worker().createWork().blockingGet())
        assertEquals(0, calls)
        assertFalse(session.isAuthenticated)
    }

    @Test
    fun aSignedInSubscriberIsRefreshed() {
        signInAboutToExpire()
        subscriber = true
        assertEquals(ListenableWorker.Result.success(), worker().createWork().blockingGet())
        assertEquals(1, calls)
        // The refreshed token from the server replaces "at-1" in the shared session.
        assertEquals("at-2", session.authZToken)
    }

    @Test
    fun aSignedInNonSubscriberFailsAsNotEntitled() {
        signInAboutToExpire()
        subscriber = false
        // The Single errors rather than succeeding, so test() with awaitDone waits up to five
        // seconds and asserts the error type where blockingGet would rethrow it.
        worker().createWork().test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).assertError(NotEntitledException::class.java)
    }
}
