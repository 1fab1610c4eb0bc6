/*
 * Checks that the upcoming-event view model plays an event once the store shows it live, after a
 * plain start and after a pause and resume. The helper syncs the local catalog into a temporary
 * store. It builds the view model with an entitlement lookup, an event schedule repository and an
 * access filter over that sync's API and settings, starts it on a hand-made lifecycle owner and
 * runs the test's steps. It then writes a live copy of the event and waits until onItemSelected
 * reports it; that callback is the only thing that sets played.
 */
package app.liveevents

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import api.auth.ApiClientSettings
import api.auth.AuthApiClient
import api.auth.Environment
import app.access.AccessApi
import app.access.AccessConfig
import app.auth4.SessionStore
import app.network.ProvideEntitlementServiceFactory
import app.network.ProvideEventScheduleRepositoryFactory
import app.playback8.CatalogSync
import app.preferences.MemoryPreferenceStore
import app.store.schema.StoreSchema
import app.support2.ResourceRepositoryImpl
import app.zenralix.MvpdSettings
import com.renvivex.common.data.entities.page.items.LiveItem
import keypair.KeyPairProvider
import localbackend.LocalBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.control.VideoAccessFilter
import java.lang.reflect.Proxy

/** The upcoming-event dialog's view model: it shows the event while upcoming and plays it once it is live. */
@RunWith(RobolectricTestRunner::class)
class LiveItemViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()

    /** What the screen plays; null until it plays. */
    private var played: LiveItem? = null

    @Test
    fun theUpcomingEventPlaysOnceItGoesLive() {
        openTheEventAndStoreItLive { sync, vm, _ ->
            sync.await { vm.titleText.isNotEmpty() }
            // The pause, and an await on a condition already true, give pending work a chance to
            // run before the assertions.
            Thread.sleep(300)
            sync.await { true }
            assertEquals("Harbour Cup Final", vm.titleText)
            assertFalse(vm.authRequired)
            // Nothing may play while the event is still upcoming; played changes only after the
            // helper's later store write.
            assertNull(played)
        }
        // Read after the helper returns, by which point its final await has seen played set.
        assertEquals("event-4001", played!!.id)
    }

    @Test
    fun theUpcomingEventPlaysOnceItGoesLiveAfterAPauseAndResume() {
        openTheEventAndStoreItLive { sync, vm, owner ->
            vm.onResume(owner)
            sync.await { vm.titleText.isNotEmpty() }
            Thread.sleep(300)
            sync.await { true }
            // The screen loses focus (a dialog over it) and gets it back, without being stopped.
            vm.onPause(owner)
            vm.onResume(owner)
        }
        assertEquals("event-4001", played!!.id)
    }

    /**
     * Opens the upcoming event's screen over a synced catalog, runs [steps] once it has started, then
     * stores the event as live until the screen plays it.
     */
    private fun openTheEventAndStoreItLive(steps: (CatalogSync, LiveItemViewModel, LifecycleOwner) -> Unit) {
        val backend = LocalBackend()
        backend.start(0)
        val sync = CatalogSync(backend, StoreSchema.createModel().directory(folder.newFolder("objectbox")).build())
        try {
            sync.transaction.forceFreshCatalog()
            sync.await { sync.synced + sync.failed > 0 }
            val host = backend.baseUrl + "/"
            val session = SessionStore(MemoryPreferenceStore())
            val mvpd = MvpdSettings(MemoryPreferenceStore()).apply { setMvpdId("harbourcable") }
            // A proxy that answers every KeyPairProvider call with null, so the lookup gets no key
            // pair from it.
            val keys = Proxy.newProxyInstance(KeyPairProvider::class.java.classLoader, arrayOf(KeyPairProvider::class.java)) { _, _, _ -> null } as KeyPairProvider
            val lookup = ProvideEntitlementServiceFactory.provideEntitlementService(sync.api,
                AccessApi(AccessConfig(false, "test", backend.clientId, backend.clientSecret, host, "key"), null),
                AuthApiClient(ApiClientSettings(Environment.STAGING, "device-1", "requestor", "androidtv", false, "test", host)),
                session, mvpd, sync.daoRegistry, keys)
            val vm = LiveItemViewModel(ResourceRepositoryImpl(context), sync.daoRegistry,
                ProvideEventScheduleRepositoryFactory.provideEventScheduleRepository(sync.api, session, mvpd, sync.appSettings),
                lookup, VideoAccessFilter(mvpd, session), sync.appSettings)
            // Set before onStart so the view model starts on this event and channel.
            vm.videoId = "event-4001"
            vm.channelId = "upcoming"
            vm.onItemSelected = { played = it }
            val owner = object : LifecycleOwner {
                // createUnsafe skips the main-thread check, so the registry can be used from the
                // test thread.
                override val lifecycle = LifecycleRegistry.createUnsafe(this)
            }

            vm.onStart(owner)
            steps(sync, vm, owner)

            // The next sync brings the event as live: a new object over the stored one, as a sync writes
            // (the view model already holds the stored one).
            val box = sync.store.boxFor(LiveItem::class.java)
            val stored = box.all.first { it.id == "event-4001" }
            // Keeps the stored object's box id, so put overwrites that row instead of adding a
            // second event.
            val event = LiveItem(objBoxId = stored.getObjBoxId(), id = stored.id, title = stored.title, eventStatus = "live")
            // Put again until the view model's store subscription has seen it (it may still be subscribing).
            sync.await { box.put(event); Thread.sleep(50); played != null }
            // Destroyed before the finally block closes the store and stops the backend.
            vm.onDestroy(owner)
        } finally {
            sync.store.close()
            backend.stop()
        }
    }
}
