package app.playback4

import android.os.Looper
import android.view.SurfaceView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import ads.freewheel.AdParamsManager
import api.auth.ApiClientSettings
import api.auth.AuthApiClient
import api.auth.Environment
import app.access.AccessApi
import app.access.AccessConfig
import app.analytics.AnalyticsTracker
import app.analytics2.AnalyticsProvider
import app.analytics3.AnalyticsInfo
import app.analytics4.TokenHolder
import app.api.MediaApi
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.channel.rows.ChannelRowManager
import app.consent.ConsentManager
import app.home.DefaultHomeViewModel
import app.navigation.ActiveVideoHolder
import app.playback5.PlaybackData
import app.playback8.CatalogSync
import app.polling.PollingSession
import app.preferences.AdvertisingSettings
import app.preferences.MemoryPreferenceStore
import app.preferences.PromptableSession
import app.store.schema.StoreSchema
import app.stream.token.PlaybackTokenProvider
import app.support2.BuildConfigUtilsImpl
import app.support2.ResourceRepositoryImpl
import app.video.config.VideoConfigProvider
import app.video.tracking.VideoReportListener
import app.zenralix.MvpdSettings
import cast.CastLifecycleObserver
import com.renvivex.common.data.entities.page.items.VodItem
import config.ConfigStore
import fms.client.ClientSettings
import fms.client.FmsClient
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import keypair.KeyPairProvider
import localbackend.LocalBackend
import okhttp3.OkHttpClient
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
import player.control.PlaylistAdvance
import player.control.VideoFilter
import player.control.VideoPlayer.PlayerListenerAdapter
import playback2.VideoLoaderFactory
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The home stack plays the item it is given: VideoPlaybackController -> app.playback6 session ->
 * loader -> config -> the player facade.
 */
@RunWith(RobolectricTestRunner::class)
class HomePlaybackStackTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val backend = LocalBackend()
    private lateinit var sync: CatalogSync
    private val calls = mutableListOf<String>()

    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private val idle = object : PollingSession() {
        override fun onFinish() {}
        override fun onStart() {}
        override fun onPause() {}
    }

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        backend.start(0)
        sync = CatalogSync(backend, StoreSchema.createModel().directory(folder.newFolder("objectbox")).build())
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        ActiveVideoHolder.setActiveVideo(null)
        sync.store.close()
        backend.stop()
    }

    /** The home player and the home view model that drives it, wired as the DI graph wires them. */
    internal fun home(activity: FragmentActivity): Pair<VideoPlayer, DefaultHomeViewModel> {
        val store = sync.appSettings
        val preferences = MemoryPreferenceStore()
        val tokens = PlaybackTokenProvider(none<MediaApi>(), SessionStore(preferences), none<DaoRegistry>(), sync.buildInfo)
        val reporting = none<VideoReportListener>()
        val player = VideoPlayer(none<ConfigStore>(), activity, store, TokenHolder(tokens), sync.buildInfo, reporting, AdvertisingSettings(activity))
        player.addListener(object : PlayerListenerAdapter() {
            override fun onBuffering() { calls.add("started") }
        })
        player.setSurfaceView(SurfaceView(activity))
        player.handleStart()
        player.getReadinessValue().isOptedOut = true
        val analytics = object : AnalyticsProvider {
            override val tracker = ConsentManager(activity, null, hashMapOf("organization" to "org", "property" to "tv"), HashMap(), "development")
        }
        val adParams = AdParamsManager(
            FmsClient(ClientSettings(false, "test", backend.baseUrl + "/", false, ""), OkHttpClient()),
            SessionStore(preferences), AdvertisingSettings(activity), store, sync.buildInfo, BuildConfigUtilsImpl(activity),
            analytics, sync.store
        )
        val loaders = VideoLoaderFactory(
            AuthApiClient(ApiClientSettings(Environment.values().first(), "device", "requestor", null, false, "ua", backend.baseUrl + "/")),
            SessionStore(preferences), MvpdSettings(preferences), sync.daoRegistry,
            object : KeyPairProvider {
                override fun observeKeyPair(key: String) = Single.never<keypair.KeyPair>()
            },
            none<MediaApi>(), AccessApi(AccessConfig(false, "ua", "id", "key", "127.0.0.1", "api"), null), tokens
        )
        val viewModel = DefaultHomeViewModel(
            SavedStateHandle(),
            ResourceRepositoryImpl(activity),
            object : VideoFilter {
                override fun accepts(videoItem: app.video.model.VideoItem) = true
            },
            store,
            MvpdSettings(preferences),
            SessionStore(preferences),
            ChannelRowManager(sync.daoRegistry, sync.buildInfo),
            ActiveVideoHolder,
            loaders,
            object : PageFetcher { override fun fetchPage(pageId: String) = idle },
            object : PageLoader { override fun fetchPage(pageId: String) = idle },
            sync.daoRegistry,
            none<AnalyticsTracker>(),
            PromptableSession(),
            player,
            CastLifecycleObserver(activity),
            VideoConfigProvider(activity, store, sync.buildInfo, adParams, none<AnalyticsInfo>(), reporting),
        )
        return player to viewModel
    }

    @Test
    fun theHomeStackPlaysTheItemThroughToThePlayer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (player, viewModel) = home(activity)
        val item = VodItem(id = "free-1", url = backend.baseUrl + "/video/main.m3u8")

        viewModel.videoPlaybackController.playVideo(PlaybackData(item, false, "view-1", PlaylistAdvance.USER_SELECTED, "home_page"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertTrue(player.getMediaPlayerValue()!!.isPlaying)
        assertEquals(listOf("started"), calls)
        assertEquals(item, ActiveVideoHolder.activeVideo?.videoItem)
    }
}
