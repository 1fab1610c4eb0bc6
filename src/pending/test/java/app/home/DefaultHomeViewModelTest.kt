package app.home

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import ads.freewheel.AdParamsManager
import app.analytics.AnalyticsTracker
import app.analytics4.TokenHolder
import app.api.MediaApi
import app.cache.objectbox.DaoRegistry
import app.preferences.MemoryPreferenceStore
import app.stream.token.PlaybackTokenProvider
import fms.client.ClientSettings
import fms.client.FmsClient
import okhttp3.OkHttpClient
import app.analytics2.AnalyticsProvider
import app.analytics3.AnalyticsInfo
import app.auth4.SessionStore
import app.channel.rows.ChannelRowManager
import app.consent.ConsentManager
import app.navigation.ActiveVideo
import app.navigation.ActiveVideoHolder
import app.playback8.CatalogSync
import app.polling.PollingSession
import app.preferences.AdvertisingSettings
import app.preferences.PromptableSession
import app.store.schema.StoreSchema
import app.support2.BuildConfigUtilsImpl
import app.support2.ResourceRepositoryImpl
import app.video.config.VideoConfigProvider
import app.video.tracking.VideoReportListener
import app.zenralix.MvpdSettings
import cast.CastLifecycleObserver
import com.renvivex.common.data.entities.page.items.VodItem
import config.ConfigStore
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import localbackend.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pages.PageFetcher
import pages.PageLoader
import player.VideoPlayer
import player.control.VideoFilter
import playback2.VideoLoaderFactory
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The home view model: its rows come from the store the catalog sync filled, and the idle prompt
 * timer raises the still-watching prompt. Pending: DefaultHomeViewModel does not compile yet, so
 * this test has not run.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultHomeViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val backend = LocalBackend()
    private lateinit var sync: CatalogSync
    private lateinit var manager: ChannelRowManager
    private val prompts = PromptableSession()

    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private val idle = object : PollingSession() {
        override fun onFinish() {}
        override fun onStart() {}
        override fun onPause() {}
    }

    @Before
    fun setUp() {
        backend.start(0)
        sync = CatalogSync(backend, StoreSchema.createModel().directory(folder.newFolder("objectbox")).build())
        sync.transaction.forceFreshCatalog()
        sync.await { sync.synced + sync.failed > 0 }
        manager = ChannelRowManager(sync.daoRegistry, sync.buildInfo)
        manager.selectedFilter = "home_page"
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        ActiveVideoHolder.setActiveVideo(null)
        sync.store.close()
        backend.stop()
    }

    private lateinit var activity: FragmentActivity

    private fun homeViewModel(): DefaultHomeViewModel {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val store = sync.appSettings
        val preferences = MemoryPreferenceStore()
        val tokens = PlaybackTokenProvider(none<MediaApi>(), SessionStore(preferences), none<DaoRegistry>(), sync.buildInfo)
        val reporting = none<VideoReportListener>()
        val player = VideoPlayer(none<ConfigStore>(), activity, store, TokenHolder(tokens), sync.buildInfo, reporting, AdvertisingSettings(activity))
        val analytics = object : AnalyticsProvider {
            override val tracker = ConsentManager(activity, null, hashMapOf("organization" to "org", "property" to "tv"), HashMap(), "development")
        }
        val adParams = AdParamsManager(
            FmsClient(ClientSettings(false, "test", backend.baseUrl + "/", false, ""), OkHttpClient()),
            SessionStore(preferences), AdvertisingSettings(activity), store, sync.buildInfo, BuildConfigUtilsImpl(activity),
            analytics, sync.store
        )
        return DefaultHomeViewModel(
            SavedStateHandle(),
            ResourceRepositoryImpl(activity),
            object : VideoFilter {
                override fun accepts(videoItem: app.video.model.VideoItem) = true
            },
            store,
            MvpdSettings(preferences),
            SessionStore(preferences),
            manager,
            ActiveVideoHolder,
            none<VideoLoaderFactory>(),
            object : PageFetcher { override fun fetchPage(pageId: String) = idle },
            object : PageLoader { override fun fetchPage(pageId: String) = idle },
            sync.daoRegistry,
            none<AnalyticsTracker>(),
            prompts,
            player,
            CastLifecycleObserver(activity),
            VideoConfigProvider(activity, store, sync.buildInfo, adParams, none<AnalyticsInfo>(), reporting),
        )
    }

    @Test
    fun theRowsComeFromTheStoredHomePage() {
        val viewModel = homeViewModel()

        manager.start()
        sync.await { viewModel.getRows().isNotEmpty() }

        assertEquals(manager.rowCount, viewModel.getRows().size)
        assertTrue(viewModel.getHasRows().value == true)
    }

    @Test
    fun theIdlePromptTimerRaisesTheStillWatchingPrompt() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val viewModel = homeViewModel()
        var stillWatching = 0
        viewModel.summaryCallback = { stillWatching++ }
        prompts.addPrompt("vod-1", 240)
        viewModel.onStart(activity)

        ActiveVideoHolder.setActiveVideo(ActiveVideo("home_page", VodItem(id = "vod-1")))
        clock.advanceTimeBy(239, TimeUnit.MINUTES)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, stillWatching)

        clock.advanceTimeBy(1, TimeUnit.MINUTES)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, stillWatching)
    }
}
