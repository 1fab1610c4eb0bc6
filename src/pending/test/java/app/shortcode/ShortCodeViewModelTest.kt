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
import app.preferences.PreferenceStore
import app.preferences.SharedPreferencesSettings
import app.support2.ResourceRepositoryImpl
import app.zenralix.MvpdSettings
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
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
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * Short-code sign-in against the local backend: the dialog shows the code the server issued and
 * stores a session only once the server reports the code activated.
 */
@RunWith(RobolectricTestRunner::class)
class ShortCodeViewModelTest {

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

    private val backend = LocalBackend()
    private val clock = TestScheduler()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val session = SessionStore(MemoryStore())

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null } as T

    @Before
    fun start() {
        backend.start(0)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        backend.stop()
    }

    private fun viewModel(): ShortCodeViewModel {
        val host = backend.baseUrl + "/"
        val settings = SharedPreferencesSettings(context).apply { setDmaId("device-1") }
        val accessApi = AccessApi(AccessConfig(false, "test", backend.clientId, backend.clientSecret, host, "key"), null)
        val passApi = AuthApiClient(ApiClientSettings(Environment.STAGING, "device-1", "requestor", "androidtv", false, "test", host))
        val mediaApi = MediaApiClient(host, host, OkHttpClient(), settings, BuildInfo())
        return ShortCodeViewModel(unused(DaoRegistry::class.java), unused(KeyPairProvider::class.java),
            ResourceRepositoryImpl(context), accessApi, passApi, mediaApi, session,
            MvpdSettings(MemoryStore()), settings, unused(AnalyticsTracker::class.java))
    }

    @Test
    fun theSessionIsStoredOnlyAfterTheServerConfirmsTheCode() {
        val vm = viewModel()
        var authenticated = false
        vm.setTags(listOf("paramountplus"))
        vm.setPositiveAction { authenticated = true }
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }

        vm.onResume(owner)

        val code = vm.description
        assertEquals(6, code.length)
        assertTrue(vm.isLive)

        clock.advanceTimeBy(11, TimeUnit.SECONDS)
        assertFalse(authenticated)
        assertFalse(session.isAuthenticated)

        assertTrue(backend.confirmShortCode(code, "paramountplus", true))
        clock.advanceTimeBy(10, TimeUnit.SECONDS)

        assertTrue(authenticated)
        assertTrue(session.isAuthenticated)
        vm.onDestroy(owner)
    }
}
