/*
 * Builds SettingsViewModel in two ways. With a null-answering DaoRegistry, it checks that the
 * autoplay toggle writes through to SharedPreferencesSettings. Against a local backend whose
 * catalog sync fills an ObjectBox store, it checks that rows arrive once a lifecycle reaches
 * RESUMED. The in-memory store backs MvpdSettings and SessionStore in both.
 */
package app.settings

import android.content.Context
import app.auth4.SessionStore
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import app.channel.rows.ChannelRowManager
import app.preferences.PreferenceStore
import app.preferences.SharedPreferencesSettings
import app.zenralix.MvpdSettings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.playback8.CatalogSync
import app.store.schema.StoreSchema
import localbackend.LocalBackend
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** The settings screen lists the settings page's rows, and its autoplay toggle writes AppSettings. */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {

    /**
     * Holds every type in one map: null writes remove the key, and missing keys read as false, 0L
     * or null.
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

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun theAutoplayToggleFlipsTheStoredSetting() {
        val settings = SharedPreferencesSettings(context)
        // A dynamic proxy whose every method returns null, giving the row manager a DaoRegistry
        // with no data.
        val daoRegistry = Proxy.newProxyInstance(DaoRegistry::class.java.classLoader, arrayOf(DaoRegistry::class.java)) { _, _, _ -> null } as DaoRegistry
        val vm = SettingsViewModel(ChannelRowManager(daoRegistry, BuildInfo()), settings,
            MvpdSettings(MemoryStore()), SessionStore(MemoryStore()))
        assertTrue(vm.isAutoPlayEnabled)

        vm.isAutoPlayEnabled = false

        assertFalse(settings.isAutoplayEnabled())
        // A new instance reads from storage, so the change was persisted and not just cached.
        assertFalse(SharedPreferencesSettings(context).isAutoplayEnabled())
    }

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theSettingsRowsComeFromTheSyncedSettingsPage() {
        val backend = LocalBackend()
        // Port 0 lets the backend take any free port.
        backend.start(0)
        val sync = CatalogSync(backend, StoreSchema.createModel().directory(folder.newFolder("objectbox")).build())
        try {
            sync.transaction.forceFreshCatalog()
            // Waits until one sync attempt has ended, in success or failure, so a sync error does
            // not hang the test here.
            sync.await { sync.synced + sync.failed > 0 }
            val vm = SettingsViewModel(ChannelRowManager(sync.daoRegistry, sync.buildInfo), sync.appSettings,
                MvpdSettings(MemoryStore()), SessionStore(MemoryStore()))
            val owner = object : LifecycleOwner {
                // createUnsafe skips LifecycleRegistry's main-thread checks.
                override val lifecycle = LifecycleRegistry.createUnsafe(this)
            }
            owner.lifecycle.addObserver(vm)
            // Moving straight to RESUMED dispatches ON_CREATE, ON_START and ON_RESUME to the
            // observing view model, in that order.
            owner.lifecycle.currentState = Lifecycle.State.RESUMED

            sync.await { vm.rows.isNotEmpty() }

            assertTrue(vm.isRowsLoaded)
        } finally {
            // Run in finally, so the store is closed and the server stopped even when an assertion
            // fails.
            sync.store.close()
            backend.stop()
        }
    }
}
