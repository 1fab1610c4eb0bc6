package app.cache.objectbox

import app.store.schema.StoreSchema
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.Page
import io.objectbox.BoxStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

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

        val found = dao.findByPageId("HOME")
        assertNotNull(found)
        assertEquals("Home", found!!.title)
        val channels = store.boxFor(Channel::class.java).all
        assertEquals(listOf("featured"), channels.map { it.id })
        assertEquals("home", channels[0].parentPage.target.id)
        assertEquals(listOf(listOf("home")), dao.observeByPageId("home").take(1).map { pages -> pages.map { it.id } }.toList().blockingGet())
    }
}
