/*
 * Builds the home player and DefaultHomeViewModel by hand, wired as the app's DI graph wires them,
 * and plays items through the view model's playback controller. Four cases must reach the player:
 * a plain VOD, a VOD after a pre-roll player is released, a live DAI item whose ad request fails,
 * and a tracked play whose session start and completion reach the tracker host. The IO scheduler
 * is made trampoline so Rx IO work runs inline, and time moves by idling the main looper.
 * Dependencies the path leaves unused come from none(). tearDown clears the shared
 * ActiveVideoHolder and the Rx hooks.
 */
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
import app.analytics3.DefaultAnalyticsInfo
import app.analytics4.TokenHolder
import app.api.MediaApi
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.channel.rows.ChannelRowManager
import ads.ImaAdsPlayer
import ads.failAdRequest
import app.consent.ConsentManager
import app.factory2.PlayerFactory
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
import app.video.model.VideoItem
import androidx.preference.PreferenceManager
import com.renvivex.common.data.entities.page.items.LiveItem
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
import org.json.JSONObject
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
    /**
     * Filled by the content-start listener added in home(); the first test expects exactly one
     * entry.
     */
    private val calls = mutableListOf<String>()

    /**
     * Returns a proxy of interface T whose every method returns null. A call that expects a
     * primitive result would throw, so it suits only dependencies the tested path does not call
     * that way.
     */
    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /**
     * A polling session whose callbacks do nothing, returned by both page fetchers so that no page
     * polling runs.
     */
    private val idle = object : PollingSession() {
        override fun onFinish() {}
        override fun onStart() {}
        override fun onPause() {}
    }

    @Before
    fun setUp() {
        // Set before the backend and the sync start, so anything scheduled on RxJava's IO
        // scheduler from here on runs on the calling thread.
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

    /**
     * The home player and the home view model that drives it, wired as the DI graph wires them; a
     * [tracked] player reports to the trackers of the tracker config at BuildInfo's host.
     */
    internal fun home(activity: FragmentActivity, tracked: Boolean = false): Pair<VideoPlayer, DefaultHomeViewModel> {
        val store = sync.appSettings
        val preferences = MemoryPreferenceStore()
        // Every SessionStore and MvpdSettings built in this method wraps the same
        // MemoryPreferenceStore, so they all see the same values.
        val tokens = PlaybackTokenProvider(none<MediaApi>(), SessionStore(preferences), none<DaoRegistry>(), sync.buildInfo)
        val analytics = object : AnalyticsProvider {
            override val tracker = ConsentManager(activity, null, hashMapOf("organization" to "org", "property" to "tv"), HashMap(), "development")
        }
        val adParams = AdParamsManager(
            FmsClient(ClientSettings(false, "test", backend.baseUrl + "/", false, ""), OkHttpClient()),
            SessionStore(preferences), AdvertisingSettings(activity), store, sync.buildInfo, BuildConfigUtilsImpl(activity),
            analytics, sync.store
        )
        // A tracked player reports through what PlayerFactory builds; an untracked one gets a
        // listener whose every call returns null.
        val reporting = if (tracked) PlayerFactory().create(activity, sync.buildInfo, MvpdSettings(preferences), SessionStore(preferences), adParams)
            else none<VideoReportListener>()
        val player = VideoPlayer(none<ConfigStore>(), activity, store, TokenHolder(tokens), sync.buildInfo, reporting, AdvertisingSettings(activity))
        player.addListener(object : PlayerListenerAdapter() {
            override fun onContentStart() { calls.add("started") }
        })
        player.setSurfaceView(SurfaceView(activity))
        player.handleStart()
        // Opted out unless tracked, matching the reporting chosen above.
        player.getReadinessValue().isOptedOut = !tracked
        val loaders = VideoLoaderFactory(
            AuthApiClient(ApiClientSettings(Environment.values().first(), "device", "requestor", null, false, "ua", backend.baseUrl + "/")),
            SessionStore(preferences), MvpdSettings(preferences), sync.daoRegistry,
            object : KeyPairProvider {
                // Single.never never emits, so any request for a key pair never completes.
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
            VideoConfigProvider(activity, store, sync.buildInfo, adParams, DefaultAnalyticsInfo(), reporting),
        )
        return player to viewModel
    }

    @Test
    fun theHomeStackPlaysTheItemThroughToThePlayer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (player, viewModel) = home(activity)
        val item = VodItem(id = "free-1", url = backend.baseUrl + "/video/main.m3u8")

        viewModel.videoPlaybackController.playVideo(PlaybackData(item, false, "view-1", PlaylistAdvance.USER_SELECTED, "home_page"))
        // Two seconds of main-looper time let the controller, loader and player run their posted
        // steps and start content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertTrue(player.getMediaPlayerValue()!!.isPlaying)
        assertEquals(listOf("started"), calls)
        // Playing through the controller also publishes the item as the active video.
        assertEquals(item, ActiveVideoHolder.activeVideo?.videoItem)
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun play(viewModel: DefaultHomeViewModel, item: VideoItem) = viewModel.videoPlaybackController
        .playVideo(PlaybackData(item, false, "view-1", PlaylistAdvance.USER_SELECTED, "home_page"))

    @Test
    fun theNextItemPlaysAfterThePlayerOfAPreRollItemIsGivenUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (player, viewModel) = home(activity)
        play(viewModel, VodItem(id = "vod-ad", url = backend.baseUrl + "/video/ad.m3u8", requiresPreroll = true))
        idle(2)
        // The pre-roll flag gives the engine an ImaAdsPlayer for its ads.
        assertTrue(player.getMediaPlayerValue()!!.adPlayer is ImaAdsPlayer)

        // How the presenters give the player up: it stops, and the end of its session releases it
        // with its ad plug-in.
        player.stopAndRelease()
        // The report listener here has no tracker, so the next player is made untracked too.
        player.getReadinessValue().isOptedOut = true
        val next = VodItem(id = "free-1", url = backend.baseUrl + "/video/main.m3u8")
        play(viewModel, next)
        idle(2)

        // The same VideoPlayer is used again: its media player now holds the next item's URL and
        // is playing.
        assertEquals(next.url, player.getMediaPlayerValue()!!.engine.uri)
        assertTrue(player.getMediaPlayerValue()!!.isPlaying)
    }

    @Test
    fun aDaiLiveItemWithAPreRollPlaysItsStreamOnceTheAdPlayerLetsIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (player, viewModel) = home(activity)
        val item = LiveItem(id = "dai-1", url = backend.baseUrl + "/streams/dai-1/master.m3u8", requiresDai = true,
            daiId = "dai-video", daiAPIKey = "key", requiresPreroll = true, eventStatus = "active")
        play(viewModel, item)
        // Waits, up to 10 s, until the ad player exists, since it appears only after play() has
        // run its posted steps.
        waitUntil { player.getMediaPlayerValue()?.adPlayer != null }

        val engine = player.getMediaPlayerValue()!!
        // The stream is loaded only after the ad request fails, and the engine then holds the
        // item's own URL.
        failAdRequest(engine.adPlayer as ImaAdsPlayer)
        idle(2)
        assertEquals(item.url, engine.engine.uri)
        assertTrue(engine.isPlaying)
    }

    @Test
    fun theFirstTrackedPlayOpensAnAdobeSessionThatCompletesAtTheEnd() {
        // The tracker config and the media collection it names are at BuildInfo's host.
        val trackerHost = LocalBackend().apply { start(LocalBackend.DEFAULT_PORT) }
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // The US-privacy string, where a consent platform keeps it, lets the play be tracked.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABUSPrivacy_String", "1YNN").commit()
            val (_, viewModel) = home(activity, tracked = true)
            // Reads each logged request from its first space onward as JSON and lists their
            // eventType values in order.
            val sent = { trackerHost.mediaRequests.map { JSONObject(it.substringAfter(' ')).getString("eventType") } }

            play(viewModel, VodItem(id = "free-1", headline = "Week in Review", url = backend.baseUrl + "/video/main.m3u8"))
            waitUntil { "sessionStart" in sent() }
            // The stand-in engine plays a VOD for 60 s.
            idle(61)
            waitUntil { "sessionComplete" in sent() }

            // Only the first and last events are checked; any events between them are not.
            assertEquals("sessionStart", sent().first())
            assertEquals("sessionComplete", sent().last())
        } finally {
            trackerHost.stop()
        }
    }

    /**
     * Runs due main-looper tasks without moving its clock, for up to 10 s. Unlike the awaits
     * elsewhere it does not fail on timeout; it just returns and lets the following assertions
     * decide.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
