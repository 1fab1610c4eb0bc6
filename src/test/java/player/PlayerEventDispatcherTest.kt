/*
 * Feeds events from a real AviaPlayer into a PlayerEventDispatcher and records, in order, which
 * PlayerListenerAdapter callbacks fire. The dispatcher reads player state through Facade, a
 * minimal player.control.VideoPlayer subclass wrapped around the same AviaPlayer. The player
 * starts on its own once a view and a URI resource are attached. The main looper then gets two
 * seconds, after which a user pause is issued and the recorded sequence is compared.
 */
package player

import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import app.player2.AviaPlayer
import app.preferences.SharedPreferencesSettings
import avia.UriResourceConfiguration
import media.model.StreamType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.control.VideoPlayer.PlayerListenerAdapter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerEventDispatcherTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Names are recorded in arrival order, and the pause entry carries the userTriggered flag, so
     * "pause true" shows the flag passed through.
     */
    private val calls = mutableListOf<String>()

    /**
     * Each player event reaches the slot its listeners act on (see PlayerEventDispatcher): load,
     * buffering start/end, content start, play, the progress tick and pause.
     */
    @Test
    fun playerEventsReachThePlayerListener() {
        // startPlayback = true makes the player begin as soon as the resource is attached, with no
        // explicit play() call.
        val player = AviaPlayer(context, AviaPlayer.AviaConfiguration().apply { startPlayback = true })
        val dispatcher = PlayerEventDispatcher(Facade(player), SharedPreferencesSettings(context))
        dispatcher.addListener(object : PlayerListenerAdapter() {
            override fun onLoad() { calls.add("load") }
            override fun onBufferStart() { calls.add("bufferStart") }
            override fun onBufferEnd() { calls.add("bufferEnd") }
            override fun onContentStart() { calls.add("contentStart") }
            override fun onPlay() { calls.add("play") }
            override fun onProgressTick() { calls.add("tick") }
            override fun onPaused(userTriggered: Boolean) { calls.add("pause $userTriggered") }
        })
        // Registered before attachView, which starts the load, so the very first events already
        // reach the dispatcher.
        player.addEventListener(dispatcher)
        player.attachView(SurfaceView(context), UriResourceConfiguration().apply {
            uri = "http://127.0.0.1:8765/video/main.m3u8"
            contentType = StreamType.VOD
        })
        // Two seconds of main-looper time let loading, buffering, content start and at least one
        // progress tick happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        player.pause(true)

        // Only the first six entries are compared, because the number of progress ticks within two
        // seconds can vary; the pause is checked separately as the last entry.
        assertEquals(listOf("load", "bufferStart", "bufferEnd", "contentStart", "play", "tick"), calls.take(6))
        assertEquals("pause true", calls.last())
    }

    /** The part of the player facade the dispatcher reads: the value it passes on as progress (here the position). */
    private class Facade(private val player: AviaPlayer) : player.control.VideoPlayer() {
        override val contentDuration: Long get() = player.refreshPlayerInfo().contentPosition
        /**
         * Fixed answers for every state the test does not exercise; only isPlaying and
         * contentDuration follow the real player.
         */
        override val isLive = false
        override val isFullscreen = false
        override val isPlaying get() = player.isPlaying
        override val isCompleted = false
        override val isPrepared = true
        override val isAdPresent = false
        override val adDuration = -1L
        override val contentPosition = -1L
        /**
         * These members do nothing, so nothing the dispatcher calls through them can change the
         * player.
         */
        override fun attachToContainer(container: ViewGroup?) {}
        override fun setOverlays(views: List<View>) {}
        override fun setSurfaceView(surfaceView: SurfaceView?) {}
        override fun setMuted(mute: Boolean) {}
        override fun prepare() {}
        override fun release() {}
        override fun addListener(listener: PlayerListener?) {}
        override fun removeListener(listener: PlayerListener?) {}
        override fun play() {}
        override fun pause() {}
        override fun reset() {}
        override fun seekToMillis(positionAsMillis: Long?) {}
        override fun seekTo(positionAsMillis: Long) {}
        override fun setPlaybackPosition(position: Long) {}
        override fun stop() {}
        override fun restoreCaptionsOrPlay(positionAsMillis: Long) {}
    }
}
