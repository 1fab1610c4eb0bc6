/*
 * Saves and reads pages, channels and items through the ObjectBox DAOs. Each test gets its own
 * store, built from the shared schema in a temporary folder that JUnit deletes afterwards.
 * openStore runs before each test and closeStore after it, so no rows carry over between tests.
 */
package app.cache.objectbox

import app.channel.rows.ChannelsTransformer
import app.store.schema.StoreSchema
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.ToggleActionItem
import io.objectbox.BoxStore
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** The store job: a page saved through the Page DAO comes back by its query, with its channels linked. */
class PageCacheStoreTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var store: BoxStore

    @Before
    fun openStore() {
        val builder = StoreSchema.createModel()
        builder.directory(folder.newFolder("objectbox"))
        store = builder.build()
    }

    @After
    fun closeStore() {
        store.close()
    }

    @Test
    fun savedPageComesBackByPageIdWithItsChannels() {
        val page = Page().apply {
            id = "home"
            title = "Home"
        }
        page.channels.add(Channel(id = "featured", title = "Featured", order = 1))
        val dao = PageCache(store)

        dao.savePage(page)

        // The page was saved as "home" but is looked up as "HOME", so this check passes only if
        // findByPageId matches without regard to case.
        val found = dao.findByPageId("HOME")
        assertNotNull(found)
        assertEquals("Home", found!!.title)
        val channels = store.boxFor(Channel::class.java).all
        assertEquals(listOf("featured"), channels.map { it.id })
        assertEquals("home", channels[0].parentPage.target.id)
        // take(1) turns the live query into a single emission, a list of pages, so the result must
        // be exactly one list holding only "home".
        assertEquals(listOf(listOf("home")), dao.observeByPageId("home").take(1).map { pages -> pages.map { it.id } }.toList().blockingGet())
    }

    @Test
    fun threadsGettingTheSameNewPageAllGetItsOneRow() {
        // As the catalog sync and the segment title poller do at first launch, on their own threads.
        val dao = PageCache(store)
        val pool = Executors.newFixedThreadPool(4)
        repeat(20) { round ->
            val start = CountDownLatch(1)
            // All four tasks block on the latch until countDown releases them together, so their
            // getOrCreate calls for the same new id overlap.
            val pages = List(4) { pool.submit<Page> { start.await(); dao.getOrCreate("page-$round") } }
            start.countDown()
            // A task that throws gives null here, which never equals a real boxId, so a mix of
            // failures and successes, or two different rows, makes the size greater than one.
            assertEquals(1, pages.map { runCatching { it.get().boxId }.getOrNull() }.distinct().size)
        }
        pool.shutdown()
    }

    @Test
    fun aLiveItemsPreEventVideoKeepsItsDaiPriority() {
        val box = store.boxFor(LiveItem::class.java)

        val id = box.put(LiveItem(trackingId = "event-4001", preEventVideo = LiveItem(url = "pre.m3u8", daiApto = 1)))

        // The nested LiveItem is read back through the outer row, so its daiApto of 1 must survive
        // the put and get.
        assertEquals(1, box.get(id).preEventVideo!!.daiApto)
    }

    @Test
    fun aChannelHoldingOnlyAToggleActionKeepsItsRow() {
        // Stored as the page sync stores the settings page: page, then its channel, then the item.
        PageCache(store).put(Page().apply { id = "settings_page" })
        val channel = Channel(id = "captions", title = "Captions", order = 1)
        ChannelDao(store).putChannels("settings_page", listOf(channel))
        val items = ChannelItemDao(store)
        // The item's channel relation points at the channel before the item is stored, which links
        // the row to "captions".
        items.putToggleActions(channel, listOf(ToggleActionItem(order = 4, id = "cc").apply { channel()?.target = channel }))

        // The channel must come out of the transformer even though its only item is a toggle
        // action.
        val shown = Observable.just(listOf(channel)).compose(ChannelsTransformer(items)).blockingFirst()

        assertEquals(listOf("captions"), shown.map { it.id })
    }
}
