/*
 * Runs ShortCodeViewModel against a local HTTP backend with real API clients. RxJava's computation
 * scheduler is replaced by a TestScheduler, so timers move only when the test advances them.
 * Network replies arrive on other threads, so await spins the main looper until a condition holds.
 * The view model's negative and positive actions are hooked to counters, letting the test check
 * that no session exists until the backend confirms the code.
 */
package app.shortcode

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import api.auth.ApiClientSettings
import api.auth.AuthApiClient
import api.auth.Environment
import app.access.AccessApi
import app.access.AccessConfig
import app.analytics.AnalyticsTracker
import app.api.MediaApiClient
import app.auth4.SessionStore
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import app.preferences.MemoryPreferenceStore
import app.preferences.SharedPreferencesSettings
import app.support2.ResourceRepositoryImpl
import app.zenralix.MvpdSettings
import android.os.Looper
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import keypair.KeyPairProvider
import localbackend.LocalBackend
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * Short-code sign-in against the local backend: the dialog shows the code the server issued and
 * stores a session only once the server reports the code activated.
 */
@RunWith(RobolectricTestRunner::class)
class ShortCodeViewModelTest {

    private val backend = LocalBackend()
    private val clock = TestScheduler()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val session = SessionStore(MemoryPreferenceStore())
    /**
     * Written from the view model's callbacks and read in await's loop; volatile makes each write
     * visible there.
     */
    @Volatile private var polls = 0
    @Volatile private var authenticated = false

    /**
     * Every method of the returned proxy returns null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null } as T

    @Before
    fun start() {
        backend.start(0)
        // Only the timers (the 10 s status poll, the code timeout) run on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun stop() {
        // Resets the scheduler hook so that the next test gets RxJava's normal schedulers.
        RxJavaPlugins.reset()
        backend.stop()
    }

    /** The HTTP answers arrive on OkHttp's threads, and the code is posted to the main looper. */
    private fun await(condition: () -> Boolean) {
        // Polls every 20 ms for up to 10 s, idling the main looper each time so posted work runs;
        // check throws with "timed out" past the deadline.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun viewModel(): ShortCodeViewModel {
        val host = backend.baseUrl + "/"
        val settings = SharedPreferencesSettings(context).apply { setDmaId("device-1") }
        val accessApi = AccessApi(AccessConfig(false, "test", backend.clientId, backend.clientSecret, host, "key"), null)
        val passApi = AuthApiClient(ApiClientSettings(Environment.STAGING, "device-1", "requestor", "androidtv", false, "test", host))
        val mediaApi = MediaApiClient(host, host, OkHttpClient(), settings, BuildInfo())
        return ShortCodeViewModel(unused(DaoRegistry::class.java), unused(KeyPairProvider::class.java),
            ResourceRepositoryImpl(context), accessApi, passApi, mediaApi, session,
            MvpdSettings(MemoryPreferenceStore()), settings, unused(AnalyticsTracker::class.java))
    }

    @Test
    fun theSessionIsStoredOnlyAfterTheServerConfirmsTheCode() {
        val vm = viewModel()
        vm.setTags(listOf("paramountplus"))
        vm.setNegativeAction { polls++ }
        vm.setPositiveAction { authenticated = true }
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }

        vm.onResume(owner)
        await { vm.isLive }
        // The view model exposes the issued code as its description, and six characters are
        // expected.
        val code = vm.description
        assertEquals(6, code.length)

        // One second on the test clock brings the first status poll. The code is not yet
        // activated, so the negative action runs once and no session is stored.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        await { polls == 1 }
        assertFalse(authenticated)
        assertFalse(session.isAuthenticated)

        // Activates the code on the backend for the same tag that was given to setTags.
        assertTrue(backend.confirmShortCode(code, "paramountplus", true))
        // Ten more seconds, 11 in all, reach the next poll, which now sees the activation and runs
        // the positive action.
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        await { authenticated }

        assertTrue(session.isAuthenticated)
        vm.onDestroy(owner)
    }
}
