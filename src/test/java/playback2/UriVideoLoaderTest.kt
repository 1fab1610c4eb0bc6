/*
 * Checks that UriVideoLoader refuses a restricted item when the store holds no session. It builds
 * an AuthPredicateResolver from an in-memory store and stub clients, loads the item with a
 * listener that records failures and configs, and requires exactly one AuthException. It also
 * requires that the config Single handed out by createConfigSingle was never subscribed.
 */
package playback2

import android.os.Looper
import api.auth.ApiClientSettings
import api.auth.AuthApiClient
import api.auth.Environment
import app.access.AccessApi
import app.access.AccessConfig
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.preferences.MemoryPreferenceStore
import app.zenralix.MvpdSettings
import com.renvivex.common.data.entities.page.items.VodItem
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import keypair.KeyPairProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playback.auth.AuthPredicateResolver
import player.VideoPlayer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class UriVideoLoaderTest {

    private val context = RuntimeEnvironment.getApplication()
    private val failures = mutableListOf<Throwable>()
    /**
     * Only onConfigReady adds to this, so an empty list means no config was delivered.
     */
    private val configs = mutableListOf<VideoPlayer.VideoConfig>()
    /**
     * Set only inside the config Single's callable, so it turns true only if something subscribes
     * to that Single.
     */
    private var configAsked = false

    private val listener = object : PlaybackListener {
        override fun onAuthFailed(throwable: Throwable) { failures.add(throwable) }
        override fun onNetworkFailed(throwable: Throwable) { failures.add(throwable) }
        override fun onNotEntitled(throwable: Throwable) { failures.add(throwable) }
        override fun onUnknownError(throwable: Throwable) { failures.add(throwable) }
        override fun onConfigReady(videoConfig: VideoPlayer.VideoConfig) { configs.add(videoConfig) }
        override fun createConfigSingle(uriContext: UriContext): Single<VideoPlayer.VideoConfig> {
            // The loader builds this Single before authorizing (its own comment says so); only a subscription asks for the config.
            return Single.fromCallable<VideoPlayer.VideoConfig> { configAsked = true; throw IllegalStateException("not expected") }
        }
    }

    @Test
    fun restrictedItemWithoutSessionIsRefusedByTheEntitlementCheck() {
        // Installed inside the test rather than in a @Before, and reset at the end of the test
        // before any assertion.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // A fresh, empty store shared by MvpdSettings and SessionStore, so the resolver sees no
        // session at all.
        val store = MemoryPreferenceStore()
        val resolver = AuthPredicateResolver(
            MvpdSettings(store),
            SessionStore(store),
            AccessApi(AccessConfig(false, "ua", "id", "key", "127.0.0.1", "api"), null),
            Proxy.newProxyInstance(DaoRegistry::class.java.classLoader, arrayOf(DaoRegistry::class.java)) { _, _, _ -> null } as DaoRegistry,
            object : KeyPairProvider {
                // This key pair Single never emits.
                override fun observeKeyPair(key: String) = Single.never<keypair.KeyPair>()
            },
            AuthApiClient(ApiClientSettings(Environment.values().first(), "device", "requestor", null, false, "ua", "http://127.0.0.1:8765/"))
        )
        val item = VodItem(
            id = "restricted-1",
            url = "http://127.0.0.1:8765/video/main.m3u8",
            restricted = true,
            authentication = arrayListOf("paramountplus", "adobe")
        )

        // The loader is built directly from the item and the resolver, without the factory, and
        // the main looper is idled afterwards so that callbacks posted to it run.
        UriVideoLoader(item, resolver).load(listener)
        shadowOf(Looper.getMainLooper()).idle()

        // Reset before the assertions, so a failing assertion cannot leave the trampoline
        // installed for later tests.
        RxJavaPlugins.reset()
        assertTrue(failures.single() is AuthException)
        assertTrue(configs.isEmpty())
        // The callable would throw if subscribed, so a false flag shows the refusal happened
        // before the config step was ever reached.
        assertTrue(!configAsked)
    }
}
