/*
 * Runs the catalog sync against a local backend on a free port and checks what lands in a fresh
 * ObjectBox store in a temporary folder. setUp gives each test its own store and CatalogSync. Each
 * test forces a fresh catalog and waits until the listener has counted a synced page or a failure.
 * It then asserts on settings, DAOs and ad parameters. tearDown closes the store before it stops
 * the backend.
 */
package app.playback8

import app.api.MediaApi
import app.store.schema.StoreSchema
import localbackend.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The catalog sync job: a forced fresh catalog from the local server fills the store. */
@RunWith(RobolectricTestRunner::class)
class PageSyncTransactionTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val backend = LocalBackend()
    private lateinit var sync: CatalogSync

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port. CatalogSync is built after start, since it
        // reads the backend's baseUrl.
        backend.start(0)
        sync = CatalogSync(backend, StoreSchema.createModel().directory(folder.newFolder("objectbox")).build())
    }

    @After
    fun tearDown() {
        sync.store.close()
        backend.stop()
    }

    @Test
    fun forceFreshCatalogFillsTheStoreAndKeepsItOpen() {
        sync.transaction.forceFreshCatalog()
        // The first result of either kind ends the wait, so a failure shows up in the assertion
        // below rather than as a timeout.
        sync.await { sync.synced + sync.failed > 0 }

        assertEquals(0, sync.failed)
        assertFalse(sync.store.isClosed)
        // The sync writes the DMA id into the app settings.
        assertEquals("501", sync.appSettings.getDmaId())
        val page = sync.daoRegistry.searchDao.findByPageId("home_page")
        assertNotNull(page)
        val channels = sync.daoRegistry.channelDao.channelsForPage(page!!)
        assertTrue(channels.isNotEmpty())
        // At least one of the home page's channels must hold items, not merely exist.
        assertTrue(channels.any { sync.daoRegistry.settingsDao.countItems(it) > 0 })
    }

    @Test
    fun aCatalogWithoutPlayerConfigStillSyncsWithRemoteAdsOff() {
        // Replaces the setUp instance but keeps the same store. The delegate forwards every API
        // call except getCatalog, which clears uvpConfig on each page it returns.
        sync = CatalogSync(backend, sync.store) { api ->
            object : MediaApi by api {
                override fun getCatalog(menu: String?, dma: String?, dmaDaiOptIn: String?, dmaMarket: String?) =
                    api.getCatalog(menu, dma, dmaDaiOptIn, dmaMarket).map { it.apply { page?.uvpConfig = null } }
            }
        }
        // As a catalog with the Freewheel module on leaves it.
        sync.adParams.skipRemoteAds = false

        sync.transaction.forceFreshCatalog()
        sync.await { sync.synced + sync.failed > 0 }

        assertEquals(0, sync.failed)
        // After syncing a catalog without that config, the sync has turned skipRemoteAds back on.
        assertTrue(sync.adParams.skipRemoteAds)
        assertNotNull(sync.daoRegistry.searchDao.findByPageId("home_page"))
    }
}
