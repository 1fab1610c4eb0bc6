/*
 * Wraps the player layout and exposes its overlays as properties. Setters push values into the
 * stub helpers or toggle view visibility. The engine's lifecycle callbacks keep a playbackActive
 * flag, which isPlaybackActive combines with the superclass's player proxy. The stub helpers are
 * built in init right after the layout is inflated, and the controls listener copies the stored
 * title into the controller each time it fires.
 */
package com.renvivex.commonui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.res.LayoutIds2
import com.google.android.exoplayer2.ui.SubtitleView
import com.renvivex.commonui.widgets.video.AbstractVideoPlayerView

/**
 * The player surface with its overlays: buffering spinner, subtitles, ad container, pre-event
 * countdown, now-playing/up-next summary, ad time remaining and the playback controls. The
 * overlays other than the surface are inflated from their stubs on first use.
 */
class VideoPlayerView(context: Context, attrs: AttributeSet?) : AbstractVideoPlayerView(context, attrs) {

    /**
     * Each of these is looked up on first access, which must come after init has inflated the
     * layout.
     */
    override val surfaceView: SurfaceView by lazy { findViewById(app.R.id.videoSurface) }
    override val adContainerView: ViewGroup by lazy { findViewById(app.R.id.videoAdContainer) }
    override val subtitlesView: SubtitleView by lazy { findViewById(app.R.id.videoSubtitles) }
    private val bufferingView: ProgressBar by lazy { findViewById(app.R.id.videoBuffering) }

    private val controls: LazyVideoControls
    private val countdownStub: MetadataStub
    private val summaryStub: SummaryStubProxy
    private val adTimeRemainingStub: AdTimeRemainingStub

    /**
     * Held here and applied by the controls listener, so a title set before the controls appear
     * still reaches them.
     */
    private var controllerTitle: CharSequence = ""
    private var playbackActive = false

    init {
        // The layout is inflated before the helpers are built, because each helper is handed this
        // view and the stubs live in that layout.
        inflate(context, LayoutIds2.video_player_view, this)
        controls = LazyVideoControls(this)
        countdownStub = MetadataStub(this)
        summaryStub = SummaryStubProxy(this)
        adTimeRemainingStub = AdTimeRemainingStub(this)
        // The listener receives the controller and copies controllerTitle into it, so the latest
        // title is shown each time it fires.
        controls.setControlsListener { it.title = controllerTitle }
    }

    var showBuffering: Boolean = false
        set(value) {
            field = value
            // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
            bufferingView.visibility = if (value) View.VISIBLE else View.GONE
        }

    var durationAsMillis: Long
        get() = controls.durationMillis.value
        set(value) {
            controls.durationMillis.value = value
        }

    var positionAsMillis: Long
        get() = controls.positionMillis.value
        set(value) {
            controls.positionMillis.value = value
        }

    /** A seek made while paused, applied when playback resumes. */
    var seekToPositionBeforePlay: Long? = null

    var liveVideo: Boolean = false

    var showAdTimer: Boolean = false
        set(value) {
            field = value
            adTimeRemainingStub.setVisible(value)
        }

    var captionsOn: Boolean = false
        set(value) {
            field = value
            subtitlesView.visibility = if (value) View.VISIBLE else View.GONE
        }

    /** The small inline player shows no controls. */
    var enablePreviewMode: Boolean = false
        set(value) {
            field = value
            // Turning preview mode off does not bring the controls back; setControlsVisible has to
            // be called for that.
            if (value) controls.setControlsVisible(false)
        }

    var showMetaInfo: Boolean = false
        set(value) {
            field = value
            summaryStub.setVisible(value)
        }

    /**
     * The getter never returns null: because the setter stores orEmpty, a null title reads back as
     * an empty string, and the same holds for eventTitle.
     */
    var preEventTitle: String?
        get() = countdownStub.tertiaryText.value.toString()
        set(value) {
            countdownStub.tertiaryText.value = value.orEmpty()
        }

    var eventTitle: String?
        get() = countdownStub.secondaryText.value.toString()
        set(value) {
            countdownStub.secondaryText.value = value.orEmpty()
        }

    /**
     * True only while a player proxy is attached and the last lifecycle event was a content start
     * or play, not an end, stop, pause or session end.
     */
    val isPlaybackActive: Boolean
        get() = videoPlayerProxy != null && playbackActive

    fun setCountdownValue(value: String?) {
        countdownStub.primaryText.value = value.orEmpty()
    }

    fun showCountdownViews() {
        countdownStub.setVisible(true)
    }

    fun hideCountdownViews() {
        countdownStub.setVisible(false)
    }

    /** Replays the countdown's entry animation. */
    fun startShrinkCountdown() {
        // A new controller is built on each call and animates over COUNTDOWN_ANIMATION_MILLIS,
        // which is 1000 ms.
        CountdownController(countdownStub).startCountdown(COUNTDOWN_ANIMATION_MILLIS)
    }

    fun setControllerTitle(title: String) {
        controllerTitle = title
    }

    fun setAdTimeRemaining(adTime: String) {
        adTimeRemainingStub.adTimeRemaining.value = adTime
    }

    fun setChannelName(channelName: CharSequence) {
        summaryStub.channelName.value = channelName
    }

    fun setNowPlayingTitle(title: CharSequence) {
        summaryStub.titleText.value = title
    }

    fun setShowNowPlaying(show: Boolean) {
        summaryStub.showTitle.value = show
    }

    fun setUpNextTitle(title: CharSequence) {
        summaryStub.subtitleText.value = title
    }

    fun setShowUpNext(show: Boolean) {
        summaryStub.showChannelName.value = show
    }

    fun setControlsVisible(visible: Boolean) {
        controls.setControlsVisible(visible)
    }

    fun hideControls() {
        controls.setControlsVisible(false)
    }

    // The slots the player's content start and play events reach (see PlayerEventDispatcher).
    override fun onContentStart() {
        playbackActive = true
    }

    override fun onPlay() {
        playbackActive = true
    }

    override fun onContentEnd() {
        playbackActive = false
    }

    override fun onStopped() {
        playbackActive = false
    }

    override fun onPaused(userTriggered: Boolean) {
        playbackActive = false
    }

    override fun onSessionEnd() {
        playbackActive = false
    }

    override fun onRelease() {}

    override fun onSeekEnd() {}

    override fun onVolumeChange() {}

    override fun onProgress(position: Long) {
        // Progress is routed through positionAsMillis, so the controls show the same position a
        // caller would set.
        positionAsMillis = position
    }

    companion object {
        private const val COUNTDOWN_ANIMATION_MILLIS = 1000L
    }
}
