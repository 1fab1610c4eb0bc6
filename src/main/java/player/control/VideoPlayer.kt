/*
 * Defines the contract a video player implementation must meet. The abstract class covers view
 * attachment, state queries, transport controls and listener registration. PlayerListener receives
 * content, ad, buffering, seek, subtitle and error events, and PlayerListenerAdapter gives every
 * callback an empty body so a listener overrides only what it needs.
 */
package player.control

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import avia.AviaThumbnail
import subtitles.SubtitleCue

abstract class VideoPlayer {
    
    /**
     * Most callbacks carry no data. The exceptions are the ad id on ad start, the position on
     * progress, a nullable subtitle cue, the exception on both error callbacks and a
     * user-triggered flag on pause.
     */
    interface PlayerListener {
        fun onThumbnail(thumbnail: AviaThumbnail)
        fun onBufferEnd()
        fun onSeekEnd()
        fun onContentStart()
        fun onProgress(position: Long)
        fun onFirstFrame() 
        fun onAdPodStart()
        fun onLoad()
        fun onStarted()
        fun onAdStart(adId: String)
        fun onAdFirstQuartile()
        fun onPlay()
        fun onAdResume()
        fun onAdThirdQuartile()
        fun onAdPodEnd()
        fun onContentEnd()
        fun onResume()
        /**
         * The cue is nullable, so handlers must accept a null value.
         */
        fun onSubtitleCue(subtitleCue: SubtitleCue?)
        fun onVolumeChange()
        fun onError(exception: Exception)
        fun onAdEnd() 
        fun onAdMidpoint()
        fun onStopped() 
        fun onProgressTick() 
        /**
         * This is kept separate from onError so a listener can treat fatal failures differently
         * from recoverable ones.
         */
        fun onCriticalError(exception: Exception)
        fun onRelease()
        fun onPaused(userTriggered: Boolean)
        fun onSessionEnd() 
        fun onBufferStart()
    }

    /**
     * The container parameter is nullable; the contract does not say what null means.
     */
    abstract fun attachToContainer(container: ViewGroup?)
    abstract fun setOverlays(views: List<View>)
    abstract fun setSurfaceView(surfaceView: SurfaceView?)
    abstract val isLive: Boolean
    abstract val isFullscreen: Boolean
    abstract val isPlaying: Boolean
    abstract val isCompleted: Boolean
    abstract val isPrepared: Boolean
    abstract val isAdPresent: Boolean
    abstract val adDuration: Long
    abstract val contentPosition: Long
    abstract val contentDuration: Long
    abstract fun setMuted(mute: Boolean)
    abstract fun prepare()
    abstract fun release()
    /**
     * Both listener parameters are nullable, and handling null is left to the implementation.
     */
    abstract fun addListener(listener: PlayerListener?)
    abstract fun removeListener(listener: PlayerListener?)
    abstract fun play()
    abstract fun pause()
    abstract fun reset()
    /**
     * Unlike seekTo, this accepts a null position; the contract does not define what happens on
     * null.
     */
    abstract fun seekToMillis(positionAsMillis: Long?)
    abstract fun seekTo(positionAsMillis: Long)
    abstract fun setPlaybackPosition(position: Long)
    abstract fun stop()
    abstract fun restoreCaptionsOrPlay(positionAsMillis: Long)

    /**
     * The class is abstract and has no abstract members, so a subclass overrides only the
     * callbacks it needs. Any callback added to PlayerListener needs a matching empty override
     * here, or every subclass that skips it stops compiling.
     */
    abstract class PlayerListenerAdapter : PlayerListener {
        override fun onThumbnail(thumbnail: AviaThumbnail) {
        }

        override fun onBufferEnd() {
        }

        override fun onSeekEnd() {
        }

        override fun onContentStart() {
        }

        override fun onProgress(position: Long) {
        }

        override fun onFirstFrame() {
        }

        override fun onAdPodStart() {
        }

        override fun onLoad() {
        }

        override fun onStarted() {
        }

        override fun onAdStart(adId: String) {
        }

        override fun onAdFirstQuartile() {
        }

        override fun onPlay() {
        }

        override fun onAdResume() {
        }

        override fun onAdThirdQuartile() {
        }

        override fun onAdPodEnd() {
        }

        override fun onContentEnd() {
        }

        override fun onResume() {
        }

        override fun onSubtitleCue(subtitleCue: SubtitleCue?) {
        }

        override fun onVolumeChange() {
        }

        override fun onError(exception: Exception) {
        }

        override fun onAdEnd() {
        }

        override fun onAdMidpoint() {
        }

        override fun onStopped() {
        }

        override fun onProgressTick() {
        }

        // By default critical errors are ignored; a subclass that must react to them has to
        // override this.
        override fun onCriticalError(exception: Exception) {
        }

        override fun onRelease() {
        }

        override fun onPaused(userTriggered: Boolean) {
        }

        override fun onSessionEnd() {
        }

        override fun onBufferStart() {
        }
    }
}
