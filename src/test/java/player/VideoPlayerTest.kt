/*
 * Plays a free VOD resource directly through the VideoPlayer facade, with no loader or config
 * provider, and then pauses it. The facade gets its surface, handleStart and the readiness flag
 * before setCurrentVideo and start. A listener records content start and pauses. After two seconds
 * of main-looper time the media player must be playing with one start recorded, and facade.pause()
 * must stop it and report a user-triggered pause.
 */
package player

import android.os.Looper
import android.view.SurfaceView
import androidx.fragment.app.FragmentActivity
import app.analytics3.AnalyticsInfo
import app.analytics4.TokenHolder
import app.auth4.SessionStore
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import app.api.MediaApi
import app.preferences.AdvertisingSettings
import app.preferences.MemoryPreferenceStore
import app.preferences.SharedPreferencesSettings
import app.stream.token.PlaybackTokenProvider
import app.video.model.VideoItem
import app.video.tracking.VideoReportListener
import avia.UriResourceConfiguration
import com.zalravio.android.avia.tracking.AviaTracking
import config.ConfigStore
import media.model.StreamType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.control.VideoPlayer.PlayerListenerAdapter
import videoplayback.PlaybackSession
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {

    private val calls = mutableListOf<String>()

    /**
     * Null-returning interface proxy; a method with a primitive return type throws if called.
     */
    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun freeVodPlaysThroughTheFacadeAndItsEventsReachThePlayerListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val store = MemoryPreferenceStore()
        // The token holder wraps a provider whose media API and DAO registry are these null
        // proxies, over an empty in-memory store.
        val tokens = TokenHolder(PlaybackTokenProvider(none<MediaApi>(), SessionStore(store), none<DaoRegistry>(), BuildInfo()))
        // isTracking is false and getTracker throws, so a request for a tracker fails visibly.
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
        val facade = VideoPlayer(
            none<ConfigStore>(), activity, SharedPreferencesSettings(activity), tokens, BuildInfo(), reporting,
            AdvertisingSettings(activity)
        )
        facade.addListener(object : PlayerListenerAdapter() {
            override fun onContentStart() { calls.add("started") }
            override fun onPaused(userTriggered: Boolean) { calls.add("pause $userTriggered") }
        })
        facade.setSurfaceView(SurfaceView(activity))
        facade.handleStart()
        facade.getReadinessValue().isOptedOut = true
        // The config is built by hand from a VOD URI resource, standing where a loader's config
        // would otherwise arrive.
        facade.setCurrentVideo(VideoPlayer.VideoConfig(UriResourceConfiguration().apply {
            uri = "http://127.0.0.1:8765/video/main.m3u8"
            contentType = StreamType.VOD
        }))

        facade.start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The non-null assertion fails the test if start() created no media player.
        val player = facade.getMediaPlayerValue()!!
        assertTrue(player.isPlaying)
        assertEquals(listOf("started"), calls)

        // No looper idle follows, so both the stop and the pause callback must happen
        // synchronously inside pause().
        facade.pause()
        assertFalse(player.isPlaying)
        // facade.pause() takes no argument, yet the listener must see userTriggered as true.
        assertEquals(listOf("started", "pause true"), calls)
    }
}
