/*
 * Runs TagPageViewModel end to end. A LocalBackend provides the data, and CatalogSync joins it to
 * a store built in a temporary folder. A DefaultTagPageLoader made from the sync's parts feeds the
 * view model, and a hand-made lifecycle moved to RESUMED drives it until rows appear.
 */
package tagpage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.channel.rows.ChannelRowManager
import app.image2.ImageLoader
import app.page.cache.PageCacheWriter
import app.playback8.CatalogSync
import app.store.schema.StoreSchema
import app.support2.ResourceRepositoryImpl
import app.tag.loader.DefaultTagPageLoader
import localbackend.LocalBackend
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The league tag page loads its tag from the local backend and shows the rows stored for it. */
@RunWith(RobolectricTestRunner::class)
class TagPageViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val backend = LocalBackend()
    private lateinit var sync: CatalogSync

    @Before
    fun setUp() {
        backend.start(0)
        sync = CatalogSync(backend, StoreSchema.createModel().directory(folder.newFolder("objectbox")).build())
    }

    @After
    fun tearDown() {
        // The store is closed here, before the TemporaryFolder rule deletes its folder after the
        // test.
        sync.store.close()
        backend.stop()
    }

    @Test
    fun theTagPageRowsComeFromTheLoadedTag() {
        // Does nothing on every load, so no image is ever fetched.
        val noImages = object : ImageLoader {
            override fun load(uri: String, properties: ImageLoader.Properties?) {}
        }
        val loader = DefaultTagPageLoader(sync.api, sync.daoRegistry, sync.appSettings,
            ResourceRepositoryImpl(RuntimeEnvironment.getApplication()), PageCacheWriter(sync.daoRegistry), noImages,
            sync.buildInfo)
        val vm = TagPageViewModel(loader, sync.daoRegistry, ChannelRowManager(sync.daoRegistry, sync.buildInfo))
        // Set before the observer is added, so the query is already in place when the lifecycle
        // events reach the view model.
        vm.searchQuery = "football"
        val owner = object : LifecycleOwner {
            // createUnsafe skips LifecycleRegistry's main-thread checks.
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        owner.lifecycle.addObserver(vm)
        // Jumping straight to RESUMED dispatches the create, start and resume events in order.
        owner.lifecycle.currentState = Lifecycle.State.RESUMED

        sync.await { vm.rows.isNotEmpty() }

        assertTrue(vm.hasContentRows())
    }

    /**
     * all returns true on an empty list, so this check means something only after the await has
     * made sure rows is not empty.
     */
    private fun TagPageViewModel.hasContentRows() = rows.all { it.adapter.size() > 0 }
}
