package player

import app.events.AdEndEvent
import app.events.AdErrorEvent2
import app.events.AdSkipEvent
import app.events.AdStartEvent
import app.events.AviaEvent
import app.events.CaptionDataEvent
import app.events.ErrorCriticalEvent
import app.events.ThumbnailDataEvent
import app.preferences.AppSettings
import listener.ContentListener
import player.control.VideoPlayer
import subtitles.SubtitleCue

/**
 * Hands the player's [AviaEvent]s to the [VideoPlayer.PlayerListener]s of [player], one callback
 * per event; subtitle cues are passed on only while captions are enabled in [appSettings].
 */
class PlayerEventDispatcher(
    private val player: VideoPlayer,
    private val appSettings: AppSettings
) : ContentListener<AviaEvent<*>> {

    private val listeners = mutableListOf<VideoPlayer.PlayerListener>()

    fun addListener(listener: VideoPlayer.PlayerListener?) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: VideoPlayer.PlayerListener?) {
        listeners.remove(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    /** Tells the listeners the current position. */
    fun onPlaybackTick() {
        val position = player.currentPosition
        dispatch { it.onProgress(position) }
    }

    fun onStop() {
        dispatch { it.onStop2() }
    }

    /** Tells the listeners a seek to [position] was made. */
    fun onSeek(position: Long) {
        dispatch { it.onProgress(position) }
    }

    override fun onEvent(event: AviaEvent<*>) {
        when (event.getEventName()) {
            "LoadStartEvent" -> dispatch { it.onLoad() }
            "BufferStartEvent" -> dispatch { it.onBuffering() }
            "BufferEndEvent" -> dispatch { it.onReady() }
            "ContentStartEvent" -> dispatch { it.onStarted() }
            "PlayEvent" -> dispatch { it.onResume() }
            "PauseEvent" -> dispatch { it.onPause2() }
            "SeekStartEvent" -> dispatch { it.onSeekStart() }
            "SeekEndEvent" -> dispatch { it.onSeekEnd() }
            "ProgressEvent" -> onPlaybackTick()
            "ContentEndEvent" -> dispatch { it.onComplete2() }
            "BasePlayerEndEvent" -> dispatch { it.onRelease() }
            "VolumeEvent" -> dispatch { it.onMute() }
            "BitrateSwitchVideoEvent" -> dispatch { it.onBitrateChange() }
            "LiveEdgeChangeEvent" -> dispatch { it.onLive() }
            "ThumbnailDataEvent" -> (event as ThumbnailDataEvent).data?.let { thumbnail ->
                dispatch { it.onThumbnail(thumbnail) }
            }
            "CaptionDataEvent" -> if (appSettings.isCaptionsEnabled()) {
                val cue = (event as CaptionDataEvent).data?.let { SubtitleCue(it.cues) }
                dispatch { it.onSubtitleCue(cue) }
            }
            "AdStartEvent" -> dispatch { it.onAdStart((event as AdStartEvent).data?.adId.orEmpty()) }
            "AdEndEvent" -> if (event is AdEndEvent) dispatch { it.onAdEnd() }
            "AdSkipEvent" -> if (event is AdSkipEvent) dispatch { it.onAdSkipped() }
            "AdErrorEvent" -> if (event is AdErrorEvent2) dispatch { it.onAdError(errorOf(event)) }
            "ErrorCriticalEvent" -> if (event is ErrorCriticalEvent) dispatch { it.onError(errorOf(event)) }
        }
    }

    private fun errorOf(event: AviaEvent<*>): Exception {
        val error = event.error ?: return Exception(event.getEventName())
        return error.getException() ?: Exception(error.getDescription())
    }

    private fun dispatch(call: (VideoPlayer.PlayerListener) -> Unit) {
        listeners.toList().forEach(call)
    }
}
