// Stand-in for the video engine (decoder + renderer) that Robolectric cannot run: it fetches and decodes nothing, it reports states, position, duration, errors and timed metadata in ExoPlayer's Player vocabulary.
package app.player2.engine

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.Metadata
import java.lang.reflect.Proxy

/**
 * Plays any uri as a VOD of [vodDurationMs] or, when live, as a stream with no end.
 * prepare → STATE_BUFFERING, then STATE_READY after [bufferingMs]; while ready and playWhenReady
 * the position advances with the clock; a VOD reaching its duration ends (STATE_ENDED).
 * [fail] reports a PlaybackException with the given error code.
 */
class StandInVideoEngine(
    looper: Looper = Looper.getMainLooper(),
    private val vodDurationMs: Long = 60_000L,
    private val bufferingMs: Long = 500L,
    private val tickMs: Long = 250L
) {
    private val handler = Handler(looper)
    private val listeners = mutableListOf<Player.Listener>()

    var uri: String? = null
        private set
    var isLive: Boolean = false
        private set
    var playbackState: Int = Player.STATE_IDLE
        private set
    var playWhenReady: Boolean = false
        private set
    var volume: Float = 1f
        private set
    var playerError: PlaybackException? = null
        private set

    private var positionMs: Long = 0L
    private var positionStamp: Long = 0L

    val isPlaying: Boolean
        get() = playbackState == Player.STATE_READY && playWhenReady

    val duration: Long
        get() = if (uri == null || isLive) C.TIME_UNSET else vodDurationMs

    val currentPosition: Long
        get() = if (isPlaying) positionMs + (SystemClock.uptimeMillis() - positionStamp) else positionMs

    /** This engine seen through ExoPlayer's [Player] interface: it answers the state getters, other calls do nothing. */
    fun asPlayer(): Player = Proxy.newProxyInstance(Player::class.java.classLoader, arrayOf(Player::class.java)) { proxy, method, args ->
        when (method.name) {
            "getPlaybackState" -> playbackState
            "getPlayWhenReady" -> playWhenReady
            "isPlaying" -> isPlaying
            "getCurrentPosition", "getContentPosition" -> currentPosition
            "getDuration", "getContentDuration" -> duration
            "getVolume" -> volume
            "getPlayerError" -> playerError
            "isCurrentMediaItemLive" -> isLive
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            "toString" -> "StandInVideoEngine.Player@" + Integer.toHexString(System.identityHashCode(proxy))
            else -> when (method.returnType) {
                // Every other Player call returns false, zero or null. So addListener on the
                // Player from asPlayer registers nothing, and that listener never hears a change,
                // unlike ExoPlayer. Listeners must be added on the engine itself.
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                java.lang.Float.TYPE -> 0f
                else -> null
            }
        }
    } as Player

    fun addListener(listener: Player.Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Player.Listener) {
        listeners.remove(listener)
    }

    fun setMediaUri(uri: String?, isLive: Boolean, startPositionMs: Long) {
        this.uri = uri
        this.isLive = isLive
        positionMs = if (startPositionMs > 0) startPositionMs else 0L
        playerError = null
    }

    fun prepare() {
        if (uri == null) {
            fail(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS, "No media uri")
            return
        }
        setState(Player.STATE_BUFFERING)
        handler.postDelayed({ if (playbackState == Player.STATE_BUFFERING) setState(Player.STATE_READY) }, bufferingMs)
    }

    fun setPlayWhenReady(value: Boolean) {
        if (playWhenReady == value) return
        val wasPlaying = isPlaying
        positionMs = currentPosition
        positionStamp = SystemClock.uptimeMillis()
        playWhenReady = value
        listeners.toList().forEach { it.onPlayWhenReadyChanged(value, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) }
        playingChanged(wasPlaying)
    }

    fun seekTo(position: Long) {
        val old = currentPosition
        val target = if (duration == C.TIME_UNSET) position.coerceAtLeast(0L) else position.coerceIn(0L, duration)
        positionMs = target
        positionStamp = SystemClock.uptimeMillis()
        val oldInfo = Player.PositionInfo(null, 0, null, null, 0, old, old, C.INDEX_UNSET, C.INDEX_UNSET)
        val newInfo = Player.PositionInfo(null, 0, null, null, 0, target, target, C.INDEX_UNSET, C.INDEX_UNSET)
        listeners.toList().forEach { it.onPositionDiscontinuity(oldInfo, newInfo, Player.DISCONTINUITY_REASON_SEEK) }
        if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
            setState(Player.STATE_BUFFERING)
            handler.postDelayed({ if (playbackState == Player.STATE_BUFFERING) setState(Player.STATE_READY) }, bufferingMs)
        }
    }

    fun setVolume(value: Float) {
        volume = value
        listeners.toList().forEach { it.onVolumeChanged(value) }
    }

    fun stop() {
        positionMs = currentPosition
        setState(Player.STATE_IDLE)
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
        if (playbackState != Player.STATE_IDLE) stop()
        listeners.clear()
    }

    /** Reports timed metadata (ID3 frames) of the stream at the current position, as the extractor would. */
    fun reportMetadata(metadata: Metadata) {
        listeners.toList().forEach { it.onMetadata(metadata) }
    }

    /** Reports an engine error, as a decoder or the network would. */
    fun fail(errorCode: Int, message: String) {
        val error = PlaybackException(message, null, errorCode)
        playerError = error
        setState(Player.STATE_IDLE)
        listeners.toList().forEach { it.onPlayerErrorChanged(error) }
        listeners.toList().forEach { it.onPlayerError(error) }
    }

    private fun setState(state: Int) {
        if (playbackState == state) return
        val wasPlaying = isPlaying
        positionMs = currentPosition
        positionStamp = SystemClock.uptimeMillis()
        playbackState = state
        listeners.toList().forEach { it.onPlaybackStateChanged(state) }
        // Only a change to ready at position zero reports a first frame here. A start position or
        // seek above zero never reports one, whereas ExoPlayer reports the first frame it renders
        // at any position.
        if (state == Player.STATE_READY && positionMs == 0L) {
            listeners.toList().forEach { it.onRenderedFirstFrame() }
        }
        playingChanged(wasPlaying)
    }

    private fun playingChanged(wasPlaying: Boolean) {
        if (wasPlaying == isPlaying) return
        listeners.toList().forEach { it.onIsPlayingChanged(isPlaying) }
        if (isPlaying) handler.postDelayed(this::tick, tickMs)
    }

    private fun tick() {
        if (!isPlaying) return
        if (duration != C.TIME_UNSET && currentPosition >= duration) {
            positionMs = duration
            positionStamp = SystemClock.uptimeMillis()
            setState(Player.STATE_ENDED)
            return
        }
        handler.postDelayed(this::tick, tickMs)
    }
}
