/*
 * Runs the sign-out view model against a LocalBackend in the test process, then checks what the
 * SessionStore holds afterwards. signOut() builds the view model with real access, pass, settings
 * and resource objects, uses null-answering proxies for the rest, and polls the main looper until
 * the login-required callback fires. One test first signs in for real through a confirmed short
 * code. The other starts from a token the server never issued.
 */
package bradaza

import android.content.Context
import android.os.Looper
import api.auth.ApiClientSettings
import api.auth.AuthApiClient
import api.auth.Environment
import app.access.AccessApi
import app.access.AccessConfig
import app.analytics.AnalyticsTracker
import app.api.MediaApiClient
import app.auth3.AccessRepository
import app.auth4.SessionStore
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import app.preferences.MemoryPreferenceStore
import app.preferences.SharedPreferencesSettings
import app.support2.ResourceRepositoryImpl
import app.zenralix.MvpdSettings
import keypair.KeyPairProvider
import localbackend.LocalBackend
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** Sign-out (the view model of the sign-out screen) against the local backend. */
@RunWith(RobolectricTestRunner::class)
class BradaZaViewModelTest {

    /**
     * Port 0 leaves the choice of port to the backend, so every URL below is built from
     * backend.baseUrl.
     */
    private val backend = LocalBackend().apply { start(0) }
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The same device id that the AuthApiClient in signOut() is built with.
     */
    private val settings = SharedPreferencesSettings(context).apply { setDmaId("device-1") }
    private val session = SessionStore(MemoryPreferenceStore())
    private val accessApi = AccessApi(AccessConfig(false, "test", backend.clientId, backend.clientSecret, backend.baseUrl + "/", "key"), null)

    @After
    fun stop() = backend.stop()

    /**
     * Every call on the proxy returns null, or throws NullPointerException where the method
     * returns a primitive, so these collaborators give sign-out nothing back.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null } as T

    /** Signs out with the paramountplus provider and waits until the screen asks for a new sign-in. */
    private fun signOut() {
        val passApi = AuthApiClient(ApiClientSettings(Environment.STAGING, "device-1", "requestor", "androidtv", false, "test", backend.baseUrl + "/"))
        val vm = BradaZaViewModel(unused(DaoRegistry::class.java), unused(KeyPairProvider::class.java),
            ResourceRepositoryImpl(context), accessApi, passApi, session, MvpdSettings(MemoryPreferenceStore()),
            settings, unused(AnalyticsTracker::class.java))
        var loginRequired = false
        vm.providerName = "paramountplus"
        vm.onLoginRequired = { loginRequired = true }
        vm.login()
        // Ten-second deadline: each pass runs the posted main-thread work, then sleeps 20 ms so
        // requests on other threads can post their results.
        val end = System.currentTimeMillis() + 10_000
        while (!loginRequired) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun signOutRevokesTheTokenAndClearsTheSession() {
        val api = MediaApiClient(backend.baseUrl + "/", backend.baseUrl + "/geo", OkHttpClient(), settings, BuildInfo())
        // The device short-code flow: request a code, have the backend confirm it for the
        // provider, then read the refresh token it issued for that code.
        val code = api.getShortCodes(listOf("paramountplus"), null).blockingGet().code!!
        backend.confirmShortCode(code, "paramountplus", true)
        session.setAuthNToken(api.getShortCodeStatus(code).blockingGet().refreshToken!!)
        AccessRepository(session, accessApi).loginAndFetchUser().blockingAwait()
        assertTrue(session.isAuthenticated)

        signOut()

        assertFalse(session.isAuthenticated)
        assertNull(session.authNToken)
        assertNull(session.authZToken)
    }

    @Test
    fun aTokenTheServerRejectsStillSignsOut() {
        // A token the backend never issued, so sign-out has to clear the session even though
        // revoking it fails.
        session.setAuthNToken("rt-unknown")

        signOut()

        assertNull(session.authNToken)
    }
}
