/*
 * Checks that the row manager, reading a store filled by one fresh catalog sync against the local
 * backend, submits as many rows as the home page has qualifying channels. setUp builds the store
 * in a temporary folder, forces a fresh catalog and waits for the first sync to end. The test then
 * registers a listener, selects the home page and starts the manager, and compares its last
 * submission with a count taken from the same DAOs.
 */
package app.channel.rows

import androidx.leanback.widget.ListRow
import app.playback8.CatalogSync
import app.store.schema.StoreSchema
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

/** The home screen's rows: built from the channels the catalog sync stored for the home page. */
@RunWith(RobolectricTestRunner::class)
class ChannelRowManagerTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val backend = LocalBackend()
    private lateinit var sync: CatalogSync

    @Before
    fun setUp() {
        backend.start(0)
        sync = CatalogSync(backend, StoreSchema.createModel().directory(folder.newFolder("objectbox")).build())
        sync.transaction.forceFreshCatalog()
        // Failures are counted with successes, so the wait ends once the first sync has finished
        // either way; the test's assertions then catch an empty store.
        sync.await { sync.synced + sync.failed > 0 }
    }

    @After
    fun tearDown() {
        sync.store.close()
        backend.stop()
    }

    @Test
    fun theHomePageRowsComeFromTheStoredChannels() {
        val submitted = mutableListOf<List<ListRow>>()
        val manager = ChannelRowManager(sync.daoRegistry, sync.buildInfo)
        manager.addRowListener(object : RowsListener {
            override fun submitRows(rows: List<ListRow>) {
                submitted.add(rows)
            }
        })
        // Set before start() so the manager starts with the home page selected.
        manager.selectedFilter = "home_page"
        manager.setHasLeftNavigation(true)
        manager.start()

        sync.await { submitted.isNotEmpty() }

        val page = sync.daoRegistry.searchDao.findByPageId("home_page")!!
        // Row channels are the page's channels of types 0, 1, 3, 4 and 6 that hold items; type 5 is
        // the hero row.
        val stored = sync.daoRegistry.channelDao.channelsForPage(page)
            .filter { it.type in intArrayOf(0, 1, 3, 4, 6) && sync.daoRegistry.settingsDao.countItems(it) > 0 }
        // Only the last submission is compared, since the listener may be called more than once
        // while the rows load.
        val rows = submitted.last()
        assertTrue(rows.isNotEmpty())
        assertEquals(stored.size, rows.size)
        assertEquals(rows.size, manager.rowCount)
    }
}
