/*
 * Drives a playable item end to end through real collaborators under Robolectric and checks what
 * the player ends up doing. play() builds a loader factory, a config provider and a player facade
 * around one activity and one in-memory preference store. It then runs the item either through the
 * factory's loader (the default) or through PlaybackPipeline (fullscreen = true). Either success
 * callback hands the resulting config to the facade and starts it. Errors from any callback
 * collect in failures and content starts in calls, and the tests read both only after the main
 * looper has been advanced.
 */
package playback2

import ads.freewheel.AdParamsManager
import android.os.Looper
import android.view.SurfaceView
import androidx.fragment.app.FragmentActivity
import api.auth.ApiClientSettings
import api.auth.AuthApiClient
import api.auth.Environment
import app.access.AccessApi
import app.access.AccessConfig
import app.analytics2.AnalyticsProvider
import app.analytics3.AnalyticsInfo
import app.analytics4.TokenHolder
import app.pipeline.PlaybackPipeline
import app.api.MediaApi
import app.auth4.SessionStore
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import app.consent.ConsentManager
import app.preferences.AdvertisingSettings
import app.preferences.MemoryPreferenceStore
import app.preferences.SharedPreferencesSettings
import app.store.schema.StoreSchema
import app.stream.token.PlaybackTokenProvider
import app.support2.BuildConfigUtilsImpl
import app.video.config.VideoConfigProvider
import app.video.model.VideoItem
import app.video.tracking.VideoReportListener
import app.zenralix.MvpdSettings
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import com.zalravio.android.avia.tracking.AviaTracking
import config.ConfigStore
import fms.client.ClientSettings
import fms.client.FmsClient
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import keypair.KeyPairProvider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.VideoPlayer
import playback.PlaybackData
import player.control.PlaylistAdvance
import player.control.VideoPlayer.PlayerListenerAdapter
import videoplayback.PlaybackSession
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/** Play an item: VideoLoaderFactory -> the loader's authorize() -> VideoConfigProvider -> the player facade. */
@RunWith(RobolectricTestRunner::class)
class PlayItemJobTest {

    /**
     * Filled by the facade listener with one "started" per content start; JUnit makes a new
     * instance per test method, so each test starts with an empty list.
     */
    private val calls = mutableListOf<String>()
    /**
     * Every error callback of both load paths appends here, so an empty list means neither path
     * reported any kind of failure.
     */
    private val failures = mutableListOf<Throwable>()

    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Before
    fun ioOnTheCallingThread() {
        // Work scheduled on Schedulers.io() now runs synchronously on the thread that schedules
        // it, so loader and config results arrive while play() is still on the test thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() {
        // Restores the default schedulers so the trampoline does not carry over into other test
        // classes run in the same JVM.
        RxJavaPlugins.reset()
    }

    /**
     * Everything is built anew on each call, so every test gets its own activity, store and
     * facade; the facade is returned so the test can inspect its media player and current config.
     */
    private fun play(item: VideoItem, fullscreen: Boolean = false): VideoPlayer {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The single in-memory store behind every SessionStore and MvpdSettings below, so they all
        // read the same state; nothing here writes to it.
        val store = MemoryPreferenceStore()
        val settings = SharedPreferencesSettings(activity)
        val tokens = PlaybackTokenProvider(none<MediaApi>(), SessionStore(store), none<DaoRegistry>(), BuildInfo())
        // The auth client points at the local server, and the access API gets its config and a
        // null second argument.
        val factory = VideoLoaderFactory(
            AuthApiClient(ApiClientSettings(Environment.values().first(), "device", "requestor", null, false, "ua", "http://127.0.0.1:8765/")),
            SessionStore(store), MvpdSettings(store), none<DaoRegistry>(),
            object : KeyPairProvider {
                // Single.never() never emits a key pair, so any step that waits for one does not
                // complete.
                override fun observeKeyPair(key: String) = Single.never<keypair.KeyPair>()
            },
            none<MediaApi>(), AccessApi(AccessConfig(false, "ua", "id", "key", "127.0.0.1", "api"), null), tokens
        )
        // Reporting stub: it reports isTracking as false and throws on getTracker, so code that
        // asks for a tracker fails visibly rather than receiving one.
        val reporting = object : VideoReportListener {
            override fun getTracker(): AviaTracking = throw IllegalStateException("opted out")
            override fun onVideoItemChanged(videoItem: VideoItem) {}
            override val isTracking = false
            override fun setReportingInfo(videoReportingData: PlaybackSession, analyticsInfo: AnalyticsInfo) {}
            override fun putReportingValue(key: String, value: Any?) {}
            override fun getReportingData(): Map<String, Any?> = emptyMap()
            override fun reset() {}
            override fun release() {}
        }
        // The store directory name ends in System.nanoTime(), so each play() call gets its own
        // directory under the activity's cache dir and no database state is shared between calls.
        val adParams = AdParamsManager(
            FmsClient(ClientSettings(false, "test", "http://127.0.0.1:8765/", false, ""), OkHttpClient()),
            SessionStore(store), AdvertisingSettings(activity), settings, BuildInfo(), BuildConfigUtilsImpl(activity),
            object : AnalyticsProvider {
                override val tracker = ConsentManager(activity, null, hashMapOf("organization" to "org", "property" to "tv"), HashMap(), "development")
            },
            StoreSchema.createModel().directory(File(activity.cacheDir, "box-" + System.nanoTime())).build()
        )
        // The provider is reached only through createConfigSingle on the default path, or through
        // the pipeline on the fullscreen path.
        val provider = VideoConfigProvider(activity, settings, BuildInfo(), adParams, none<AnalyticsInfo>(), reporting)
        val facade = VideoPlayer(
            none<ConfigStore>(), activity, settings, TokenHolder(tokens), BuildInfo(), reporting, AdvertisingSettings(activity)
        )
        // Records only content start, which is the single event the tests compare calls against.
        facade.addListener(object : PlayerListenerAdapter() {
            override fun onContentStart() { calls.add("started") }
        })
        // The surface, handleStart and the readiness flag are all set before either load path
        // below can call setCurrentVideo and start on the facade.
        facade.setSurfaceView(SurfaceView(activity))
        facade.handleStart()
        facade.getReadinessValue().isOptedOut = true
        // Used only by the default path's createConfigSingle; its viewGuid matches the "view-1"
        // the pipeline path receives in PlaybackData.
        val session = PlaybackSession(item, PlaylistAdvance.USER_SELECTED, MvpdSettings(store), SessionStore(store), settings, viewGuid = "view-1")

        if (fullscreen) {
            // The fullscreen stack: its pipeline routes the item to a controller, which loads it and hands the config back.
            PlaybackPipeline(settings, SessionStore(store), MvpdSettings(store), none<DaoRegistry>(), factory, provider)
                .startPlayback(PlaybackData(item, "view-1", PlaylistAdvance.USER_SELECTED, "home"), object : app.pipeline.PlaybackListener {
                    // Each pipeline error kind is recorded in the same list as the loader path's
                    // errors, so the tests check both paths alike.
                    override fun onPlaybackError(e: Throwable) { failures.add(e) }
                    // Does the same two steps as onConfigReady on the default path, so both paths
                    // end identically at the facade.
                    override fun onPlaybackReady(playbackData: PlaybackData, reportingData: PlaybackSession, videoConfig: VideoPlayer.VideoConfig) {
                        facade.setCurrentVideo(videoConfig)
                        facade.start()
                    }
                    override fun onSourceError(e: Throwable) { failures.add(e) }
                    override fun onUnknownError(e: Throwable) { failures.add(e) }
                    override fun onVideoResolveError(e: Throwable) { failures.add(e) }
                })
        } else factory.createLoader(item).load(object : PlaybackListener {
            // Default path: the factory chooses a loader for the item, and load() reports through
            // this listener; every failure kind lands in failures, which is where the restricted
            // test looks for its AuthException.
            override fun onAuthFailed(throwable: Throwable) { failures.add(throwable) }
            override fun onNetworkFailed(throwable: Throwable) { failures.add(throwable) }
            override fun onNotEntitled(throwable: Throwable) { failures.add(throwable) }
            override fun onUnknownError(throwable: Throwable) { failures.add(throwable) }
            override fun onConfigReady(videoConfig: VideoPlayer.VideoConfig) {
                facade.setCurrentVideo(videoConfig)
                facade.start()
            }
            // The loader asks the listener for the config Single; uriContext is ignored here, and
            // the provider builds the config from the item and the session above.
            override fun createConfigSingle(uriContext: UriContext): Single<VideoPlayer.VideoConfig> =
                provider.getVideoConfig(item, session)
        })
        // Advances the main looper by two seconds, so posted callbacks, player preparation and
        // content start all run before the facade is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return facade
    }

    @Test
    fun freeVodPlaysFromTheLoaderThroughTheConfigToThePlayer() {
        val facade = play(VodItem(id = "free-1", url = "http://127.0.0.1:8765/video/main.m3u8"))

        assertTrue(failures.isEmpty())
        // The non-null assertion fails the test outright if no media player was ever created.
        assertTrue(facade.getMediaPlayerValue()!!.isPlaying)
        assertEquals(listOf("started"), calls)
    }

    @Test
    fun liveItemPlaysFromTheLoaderThroughTheFacade() {
        val facade = play(LiveItem(id = "live-1", url = "http://127.0.0.1:8765/video/main.m3u8"))

        assertTrue(failures.isEmpty())
        assertTrue(facade.getMediaPlayerValue()!!.isPlaying)
        // A live item must also leave a live config as the facade's current video.
        assertTrue(facade.getCurrentVideoValue()!!.isLive)
        assertEquals(listOf("started"), calls)
    }

    @Test
    fun restrictedItemWithoutSessionIsNotPlayed() {
        // A restricted item with an authentication list, played while the store holds no session.
        val facade = play(VodItem(
            id = "restricted-1",
            url = "http://127.0.0.1:8765/video/main.m3u8",
            restricted = true,
            authentication = arrayListOf("paramountplus", "adobe")
        ))

        // single() also fails if more than one failure was recorded, so exactly one failure, of
        // type AuthException, is required.
        assertTrue(failures.single() is AuthException)
        // The safe call makes this pass both when no media player exists and when one exists but
        // is not playing.
        assertTrue(facade.getMediaPlayerValue()?.isPlaying != true)
        assertTrue(calls.isEmpty())
    }

    @Test
    fun freeVodPlaysThroughTheFullscreenPipeline() {
        // Same expectations as the loader path, now reached through PlaybackPipeline's controller.
        val facade = play(VodItem(id = "free-2", url = "http://127.0.0.1:8765/video/main.m3u8"), fullscreen = true)

        assertTrue(failures.isEmpty())
        assertTrue(facade.getMediaPlayerValue()!!.isPlaying)
        assertEquals(listOf("started"), calls)
    }
}
