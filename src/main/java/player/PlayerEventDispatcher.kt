package player

import app.events.AdEndEvent
import app.events.AdErrorEvent2
import app.events.AdStartEvent
import app.events.AviaEvent
import app.events.CaptionDataEvent
import app.events.ErrorCriticalEvent
import app.events.ThumbnailDataEvent
import app.preferences.AppSettings
import listener.ContentListener
import player.control.VideoPlayer
import player.VideoPlayer as PlayerFacade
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

    /** Passes the content's length to the listeners as progress. */
    fun onPlaybackTick() {
        val position = player.contentDuration
        dispatch { it.onProgress(position) }
    }

    fun onStop() {
        dispatch { it.onStopped() }
    }

    /** Tells the listeners a seek to [position] was made. */
    fun onSeek(position: Long) {
        dispatch { it.onProgress(position) }
    }

    override fun onEvent(event: AviaEvent<*>) {
        // Each event goes to the slot named after it; ad errors and non-critical errors share onError.
        when (event.getEventName()) {
            "LoadStartEvent" -> dispatch { it.onLoad() }
            "LoadFirstFrameEvent" -> dispatch { it.onFirstFrame() }
            "BufferStartEvent" -> dispatch { it.onBufferStart() }
            "BufferEndEvent" -> dispatch { it.onBufferEnd() }
            "ContentStartEvent" -> dispatch { it.onContentStart() }
            "PlayEvent" -> dispatch { it.onPlay() }
            "PauseEvent" -> {
                // A pause is the user's unless the facade paused for its lifecycle (its secondary flag).
                val userTriggered = (player as? PlayerFacade)?.isSecondaryFlagSet() != true
                dispatch { it.onPaused(userTriggered) }
            }
            "ProgressEvent" -> {
                onPlaybackTick()
                dispatch { it.onProgressTick() }
            }
            "ContentEndEvent" -> dispatch { it.onContentEnd() }
            "BasePlayerEndEvent" -> dispatch { it.onSessionEnd() }
            "VolumeEvent" -> dispatch { it.onVolumeChange() }
            "ThumbnailDataEvent" -> (event as ThumbnailDataEvent).data?.let { thumbnail ->
                dispatch { it.onThumbnail(thumbnail) }
            }
            "CaptionDataEvent" -> if (appSettings.isCaptionsEnabled()) {
                val cue = (event as CaptionDataEvent).data?.let { SubtitleCue(it.cues) }
                dispatch { it.onSubtitleCue(cue) }
            }
            "AdPodStartEvent" -> dispatch { it.onAdPodStart() }
            "AdStartEvent" -> dispatch { it.onAdStart((event as AdStartEvent).data?.adId.orEmpty()) }
            "AdQuartileFirstEvent" -> dispatch { it.onAdFirstQuartile() }
            "AdQuartileSecondEvent" -> dispatch { it.onAdMidpoint() }
            "AdQuartileThirdEvent" -> dispatch { it.onAdThirdQuartile() }
            "AdEndEvent" -> if (event is AdEndEvent) dispatch { it.onAdEnd() }
            "AdPodEndEvent" -> dispatch { it.onAdPodEnd() }
            "AdErrorEvent" -> if (event is AdErrorEvent2) dispatch { it.onError(errorOf(event)) }
            "ErrorNonCriticalEvent" -> dispatch { it.onError(errorOf(event)) }
            "ErrorCriticalEvent" -> if (event is ErrorCriticalEvent) dispatch { it.onCriticalError(errorOf(event)) }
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
