/*
 * A frame layout that connects one VideoPlayer to three views its subclasses supply: a surface, an
 * ad container and a subtitle view. It also receives the player's listener callbacks. Assigning
 * videoPlayerProxy first detaches the previous player from the listener, the container and the
 * surface, and only then wires in the new one. Only two callbacks have bodies here: subtitle cues
 * are forwarded to the SubtitleView, and the first frame clears the cues.
 */
package com.renvivex.commonui.widgets.video

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import avia.AviaThumbnail
import com.google.android.exoplayer2.ui.SubtitleView
import player.control.VideoPlayer
import subtitles.SubtitleCue

abstract class AbstractVideoPlayerView : FrameLayout, VideoPlayer.PlayerListener {
    /**
     * The setter of videoPlayerProxy reads these three views, so they must already be initialised
     * whenever a player is assigned.
     */
    protected abstract val surfaceView: SurfaceView
    protected abstract val adContainerView: ViewGroup
    protected abstract val subtitlesView: SubtitleView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    open var videoPlayerProxy: VideoPlayer? = null
        set(value) {
            field?.removeListener(this)
            field?.attachToContainer(null)
            field?.setSurfaceView(null)

            field = value
            field?.addListener(this)
            field?.attachToContainer(adContainerView)
            field?.setSurfaceView(surfaceView)
            field?.setOverlays(listOf(surfaceView, subtitlesView))
        }

    /**
     * The callbacks with empty bodies do nothing here; because they are overrides, subclasses can
     * still override them.
     */
    override fun onLoad() {}

    override fun onThumbnail(thumbnail: AviaThumbnail) {

    }

    override fun onBufferStart() {

    }

    override fun onProgressTick() {

    }

    override fun onAdEnd() {

    }

    override fun onContentEnd() {

    }

    override fun onStopped() {

    }

    override fun onSubtitleCue(subtitleCue: SubtitleCue?) {
        // If the cue is null, or its cues are null, null is passed, which clears the view.
        subtitlesView.setCues(subtitleCue?.cues)
    }

    override fun onResume() {

    }

    override fun onFirstFrame() {
        // Clears the last cue so it does not stay visible once the first frame is shown.
        subtitlesView.setCues(null)
    }

    override fun onStarted() {

    }

    override fun onBufferEnd() {

    }

    override fun onAdMidpoint() {

    }

    override fun onAdPodStart() {

    }

    override fun onProgress(position: Long) {

    }

    override fun onCriticalError(exception: java.lang.Exception) {

    }

    override fun onError(exception: java.lang.Exception) {

    }

    override fun onPaused(userTriggered: Boolean) {

    }

    override fun onAdStart(adId: String) {

    }

    override fun onPlay() {

    }

    override fun onAdResume() {

    }

    override fun onContentStart() {

    }

    override fun onSessionEnd() {

    }

    override fun onAdThirdQuartile() {

    }

    override fun onAdPodEnd() {

    }

    override fun onAdFirstQuartile() {

    }
}
