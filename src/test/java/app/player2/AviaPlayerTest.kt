/*
 * Exercises AviaPlayer under Robolectric. It attaches the player to a SurfaceView with an HLS
 * resource on a loopback URL and collects every event the player emits into a list. startPlayer
 * sets startPlayback, registers the listener before attachView so start events are caught, and
 * idles the main looper for one second. The tests then check playback state and position, the
 * events around seeks and pauses, and how injected engine failures map to fallback or critical
 * errors.
 */
package app.player2

import android.os.Looper
import android.view.SurfaceView
import app.avia.error.AviaError
import app.events.AviaEvent
import app.events.ErrorCriticalEvent
import avia.UriResourceConfiguration
import com.google.android.exoplayer2.PlaybackException
import listener.ContentListener
import media.model.StreamType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AviaPlayerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a fresh instance of the class for each test, so events never carry over
     * between tests.
     */
    private val events = mutableListOf<AviaEvent<*>>()
    private val listener = object : ContentListener<AviaEvent<*>> {
        override fun onEvent(event: AviaEvent<*>) {
            events.add(event)
        }
    }

    private fun startPlayer(type: StreamType): AviaPlayer {
        val config = AviaPlayer.AviaConfiguration().apply { startPlayback = true }
        val player = AviaPlayer(context, config)
        player.addEventListener(listener)
        val resource = UriResourceConfiguration().apply {
            uri = "http://127.0.0.1:8765/video/main.m3u8"
            contentType = type
        }
        player.attachView(SurfaceView(context), resource)
        // One second of looper clock lets the player prepare and start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return player
    }

    @Test
    fun vodReachesPlayingAndPositionAdvancesThenSeeksPausesAndStops() {
        val player = startPlayer(StreamType.VOD)
        assertTrue(player.isPlaying)
        assertEquals(AviaPlayer.PlayerState.PLAYING, player.playerInfo.playerState)
        // refreshPlayerInfo reads the position anew, while playerInfo is enough for the state.
        val before = player.refreshPlayerInfo().contentPosition
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Two seconds of looper time must move the position forward.
        assertTrue(player.refreshPlayerInfo().contentPosition > before)
        assertTrue(events.any { it.getEventName() == "ContentStartEvent" })

        // A seek's rebuffering is reported as buffering, not as a pause; the pause asked for is.
        player.seekTo(20_000L, true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(events.any { it.getEventName() == "BufferStartEvent" })
        assertFalse(events.any { it.getEventName() == "PauseEvent" })
        player.pause(true)
        // idle rather than idleFor, because the pause is handled by tasks that are due now.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(player.isPlaying)
        assertTrue(events.any { it.getEventName() == "PauseEvent" })
        player.seekTo(30_000L, true)
        // While paused, nothing moves the position, so it reads exactly the seek target.
        assertEquals(30_000L, player.refreshPlayerInfo().contentPosition)
        player.stopPlayer()
        // stopPlayer reaches IDLE at once, with no looper idling.
        assertEquals(AviaPlayer.PlayerState.IDLE, player.playerInfo.playerState)
    }

    @Test
    fun networkErrorFallsBackOnceThenReachesTheListenerAsIoError() {
        val player = startPlayer(StreamType.LIVE)
        // engine.fail injects a playback error carrying the given ExoPlayer error code.
        player.engine.fail(PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, "connection failed")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The first network failure on a live stream is absorbed: no critical event arrives, and
        // the player switches to fallback and keeps playing.
        assertFalse(events.any { it is ErrorCriticalEvent })
        assertTrue(player.playerInfo.isFallback)
        assertTrue(player.isPlaying)

        // The same failure again, now that fallback has been used, reaches the listener. single()
        // also asserts that exactly one critical event came.
        player.engine.fail(PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, "connection failed")
        val error = events.filterIsInstance<ErrorCriticalEvent>().single().error
        assertTrue(error is AviaError.IoError)
        assertTrue(player.playerInfo.isCriticalError)
    }

    @Test
    fun unsupportedDecodingFormatReachesTheListenerAsDecoderError() {
        val player = startPlayer(StreamType.VOD)
        // A decoding failure gets no fallback: a single critical event named DECODER_ERROR arrives
        // without any looper idling.
        player.engine.fail(PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED, "format unsupported")
        val error = events.filterIsInstance<ErrorCriticalEvent>().single().error
        assertEquals("DECODER_ERROR", error?.name)
        assertTrue(player.playerInfo.isCriticalError)
    }
}
