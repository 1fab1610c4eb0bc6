/*
 * Builds the catalog sync pipeline from real components around a given BoxStore and a local
 * backend, for tests to drive. Construction order matters. Settings, the DAO registry and the API
 * client come first, then the session store, analytics and ad parameters they feed.
 * PageSyncTransaction is built last, takes all of them and receives the API through serve. A
 * listener counts synced pages and failures, and await pumps the main looper until a test's
 * condition over those counters or the store holds.
 */
package app.playback8

import ads.freewheel.AdParamsManager
import app.analytics2.AnalyticsProvider
import app.api.MediaApi
import app.api.MediaApiClient
import app.auth4.SessionStore
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import app.content.sync.PageSyncer
import app.image2.ImageLoader
import app.navigation2.LeftNavPersistenceImpl
import app.preferences.AdvertisingSettings
import app.preferences.PreferenceStore
import app.preferences.PromptableSession
import app.preferences.SharedPreferencesSettings
import app.storage.ObjectBoxRepositoryProvider
import app.support2.BuildConfigUtilsImpl
import app.support2.ResourceRepositoryImpl
import android.os.Looper
import fms.client.ClientSettings
import fms.client.FmsClient
import io.objectbox.BoxStore
import localbackend.LocalBackend
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pagesync.PageSyncListener
import pagesync.PageSyncTransaction as BaseTransaction

/**
 * The app's catalog sync pipeline wired as the Dagger graph wires it, against the local server;
 * [serve] may stand between the pipeline and the server's API (e.g. to alter the catalog it gets).
 */
class CatalogSync(backend: LocalBackend, val store: BoxStore, serve: (MediaApi) -> MediaApi = { it }) {
    private val context = RuntimeEnvironment.getApplication()
    val buildInfo = BuildInfo()
    val appSettings = SharedPreferencesSettings(context)
    // The DAOs read and write the store that was passed in, so tests inspect results through
    // daoRegistry on the same store they later close.
    val daoRegistry: DaoRegistry = ObjectBoxRepositoryProvider.createRepository(store)
    // Both the API base and the geo endpoint point at the local backend; the base URL ends in a
    // slash.
    val api = MediaApiClient(backend.baseUrl + "/", backend.baseUrl + "/geo", OkHttpClient(), appSettings, buildInfo)
    // An in-memory PreferenceStore. Missing booleans read false, missing longs read 0 and missing
    // strings read null. Storing null removes the key, so nothing persists across CatalogSync
    // instances.
    private val sessionStore = SessionStore(object : PreferenceStore {
        private val values = HashMap<String, Any>()
        override fun putLong(key: String, value: Long?) { put(key, value) }
        override fun getBoolean(key: String): Boolean = values[key] as Boolean? ?: false
        override fun getLong(key: String): Long = values[key] as Long? ?: 0L
        override fun putBoolean(key: String, value: Boolean?) { put(key, value) }
        override fun getString(key: String): String? = values[key] as String?
        override fun putString(key: String, value: String?) { put(key, value) }
        override fun remove(key: String) { values.remove(key) }
        private fun put(key: String, value: Any?) { if (value == null) values.remove(key) else values[key] = value }
    })
    private val analytics = object : AnalyticsProvider {
        // The tracker is a ConsentManager built for the development environment, with null as its
        // second argument.
        override val tracker = app.consent.ConsentManager(context, null, hashMapOf("organization" to "org", "property" to "tv"), HashMap(), "development")
    }
    // Image loads are dropped, so a sync never fetches images.
    private val noImages = object : ImageLoader {
        override fun load(uri: String, properties: ImageLoader.Properties?) {}
    }
    // The ad client also points at the local backend. It shares the session store, settings,
    // analytics and box store with the rest of the pipeline.
    val adParams = AdParamsManager(
        FmsClient(ClientSettings(false, "test", backend.baseUrl + "/", false, ""), OkHttpClient()),
        sessionStore, AdvertisingSettings(context), appSettings, buildInfo,
        BuildConfigUtilsImpl(context), analytics, store
    )
    // Only the API passes through serve. A test can therefore change what the catalog returns
    // while the DAOs, settings and ad parameters stay real. The fourth argument is null.
    val transaction = PageSyncTransaction(
        serve(api), daoRegistry, appSettings, null, ResourceRepositoryImpl(context),
        PageSyncer(daoRegistry, appSettings, sessionStore),
        adParams,
        PromptableSession(), app.cache.PageCache(store), noImages,
        LeftNavPersistenceImpl(context, BuildConfigUtilsImpl(context)), buildInfo
    )
    // Incremented by the listener below, on the main looper where results are delivered, and read
    // by tests through await.
    var synced = 0
    var failed = 0

    init {
        transaction.addListener(object : PageSyncListener {
            override fun onPageSynced(transaction: BaseTransaction, pageId: String) { synced++ }
            override fun onSyncFailed(transaction: BaseTransaction) { failed++ }
        })
    }

    /** Runs the main looper (where sync results are delivered) until the condition holds. */
    fun await(condition: () -> Boolean) {
        // Fails through check with IllegalStateException after 20 s of wall-clock time.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // idle runs every task that is due now, and the sleep then gives network threads time
            // to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
