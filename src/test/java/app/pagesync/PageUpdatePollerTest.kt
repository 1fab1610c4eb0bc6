/*
 * Drives PageUpdatePoller for the home page against a store already filled by one full sync. Each
 * test changes tokens on the local backend and fires one poll with Observable.just(0L) instead of
 * waiting for a timer. It then waits on the store or the sync counters. A changed row token should
 * land that row's new title and tag, a changed full-refresh token the page's tag, and a single 429
 * answer a doubled interval.
 */
package app.pagesync

import app.playback8.CatalogSync
import app.store.schema.StoreSchema
import io.reactivex.rxjava3.core.Observable
import localbackend.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The diff poller: a changed row token gives a partial sync, a changed full token a full one, 429 backs off. */
@RunWith(RobolectricTestRunner::class)
class PageUpdatePollerTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val backend = LocalBackend()
    private lateinit var sync: CatalogSync
    private lateinit var poller: PageUpdatePoller

    @Before
    fun setUp() {
        backend.start(0)
        sync = CatalogSync(backend, StoreSchema.createModel().directory(folder.newFolder("objectbox")).build())
        sync.transaction.forceFreshCatalog()
        sync.await { sync.synced + sync.failed > 0 }
        poller = PageUpdatePoller("home_page", sync.transaction, sync.api, sync.appSettings, sync.daoRegistry, sync.buildInfo)
    }

    @After
    fun tearDown() {
        poller.destroy()
        sync.store.close()
        backend.stop()
    }

    private fun page() = sync.daoRegistry.searchDao.findByPageId("home_page")!!

    @Test
    fun changedRowTokenIsAppliedByAPartialSync() {
        val channels = sync.daoRegistry.channelDao.channelsForPage(page())
        // updateRow returns null for a channel the backend cannot update, so this finds the first
        // channel it can.
        val row = channels.first { backend.updateRow(it.id, null) != null }
        val token = backend.updateRow(row.id, "Renamed")

        poller.createTask(Observable.just(0L))
        sync.await { sync.daoRegistry.channelDao.findChannel("home_page", row.id)?.entityTag == token }
        // Two syncs in all: the full one from setUp and the one this poll started.
        sync.await { sync.synced == 2 }
        assertEquals(0, sync.failed)
        // The diff renamed the row: the stored row, which Home's rows are built from, has the new title.
        assertEquals("Renamed", sync.daoRegistry.channelDao.findChannel("home_page", row.id)?.title)
    }

    @Test
    fun changedFullRefreshTokenRunsAFullSync() {
        val fullToken = backend.updateFullRefreshToken()

        poller.createTask(Observable.just(0L))
        sync.await { page().entityTag == fullToken }
        // Two syncs, as above, the second being the full one the new token caused.
        sync.await { sync.synced == 2 }
        assertEquals(0, sync.failed)
        assertTrue(sync.daoRegistry.channelDao.channelsForPage(page()).any { sync.daoRegistry.settingsDao.countItems(it) > 0 })
    }

    @Test
    fun tooManyRequestsDoublesTheInterval() {
        backend.answerDiffWith429(1)

        poller.createTask(Observable.just(0L))
        sync.await { poller.interval != 15L }
        // One 429 doubles the starting interval of 15 to 30.
        assertEquals(30L, poller.interval)
    }
}
