/*
 * Inflates a player controls layout into this FrameLayout and switches its children's visibility
 * between a play phase and a seek phase. ControlsState holds the phase and the chosen
 * PlayPauseMode and SeekMode. applyPlayPauseMode runs on play/pause clicks, media play keys and
 * re-enabling. showSeekControls runs on rewind or fast-forward keys and when the seek bar starts
 * tracking through SeekBarListenerForwarder. The duration and position setters store milliseconds
 * but drive the seek bar in whole seconds, and updateTimeLabels formats the elapsed and remaining
 * time. Setting a mode changes visibility at once only if the matching phase is active; otherwise
 * it takes effect on the next phase change.
 */
package com.renvivex.commonui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.res.Drawables
import app.res.LayoutIds2
import app.res.StringResIds
import app.res.ViewIds
import com.renvivex.commonui.widgets.video.PlayerSeekBar
import java.util.concurrent.TimeUnit

/**
 * A FrameLayout containing the controls required to interact with the player. The controls for
 * pause/play, seek, and time remaining are dependent on the set play and seek mode.
 */
class VideoPlayerControlsView(
    context: Context, attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    /** Whether the controls implement play/pause functionality or seek functionality. */
    private val state = ControlsState()
    /**
     * Kept within 0..Int.MAX_VALUE by the durationAsMillis setter; while it stays at its default
     * of 0, showSeekControls does nothing.
     */
    private var durationMillis = 0L
    private var positionMillis = 0L
    /**
     * The last value given to setPaused, used only to skip repeated icon changes.
     */
    private var paused = false

    /**
     * Each lookup resolves on first use, which must come after the inflate in init so the ids
     * exist in this view's tree.
     */
    private val controlsPlayPause: ImageView by lazy { findViewById(ViewIds.play_pause_button) }

    private val controlsTitle: TextView by lazy { findViewById(ViewIds.title) }

    private val controlsTimeRemaining: TextView by lazy { findViewById(ViewIds.time_remaining) }

    private val controlsElapsedTime: TextView by lazy { findViewById(ViewIds.elapsed_time) }

    private val controlsProgressBar: PlayerSeekBar by lazy { findViewById(ViewIds.progress) }

    private val controlsRewind: ImageView by lazy { findViewById(ViewIds.rewind_button) }

    private val controlsFastforward: ImageView by lazy { findViewById(ViewIds.fast_forward_button) }

    private val controlsLiveVideoIndicator: TextView by lazy { findViewById(ViewIds.live_indicator) }

    /**
     * A ConstraintLayout Group, so setting its visibility applies to every view it references.
     */
    private val controlsSeekbarGroup: Group by lazy {
        findViewById(ViewIds.player_duration_all)
    }

    private val controlsThumbnailContainer: FrameLayout by lazy {
        findViewById(ViewIds.thumbnail_container)
    }

    private val controlsThumbnailImage: ImageView by lazy { findViewById(ViewIds.thumbnail_image) }

    private val controlsTitleGroup: ViewGroup by lazy { findViewById(ViewIds.title_group) }

    init {
        // Inflating with this as the root attaches the layout's children directly to this view;
        // the seek bar is then given the thumbnail container as its thumbnailHolder.
        inflate(context, LayoutIds2.video_player_controls, this)
        controlsProgressBar.thumbnailHolder = controlsThumbnailContainer
    }

    /** Hides the seekbar, the time labels and the play/pause button. */
    private fun hideControls() {
        // INVISIBLE rather than GONE keeps the space these views take in the layout while the
        // controls are disabled.
        controlsSeekbarGroup.visibility = INVISIBLE
        controlsTimeRemaining.visibility = INVISIBLE
        controlsElapsedTime.visibility = INVISIBLE
        controlsPlayPause.visibility = INVISIBLE
    }

    /**
     * Hide or show the play and pause controls depending the [PlayPauseMode] set. There are three
     * [PlayPauseMode]s: PLAY_PAUSE_ONLY_NO_SEEKBAR, PLAY_PAUSE_ONLY_WITH_SEEKBAR, or
     * PLAY_PAUSE_15RW_15FW_WITH_SEEKBAR
     */
    private fun applyPlayPauseMode(mode: PlayPauseMode) {
        // Play/pause is made visible before any branch runs. Each branch stores the mode in state,
        // so re-applying the current mode gives the same result. The first branch does not touch
        // the time labels.
        controlsPlayPause.visibility = VISIBLE
        when (mode) {
            PlayPauseMode.PLAY_PAUSE_ONLY_NO_SEEKBAR -> {
                state.playPauseMode = mode
                controlsTitleGroup.visibility = VISIBLE
                controlsThumbnailContainer.visibility = GONE
                controlsSeekbarGroup.visibility = GONE
                controlsFastforward.visibility = GONE
                controlsRewind.visibility = GONE
            }
            PlayPauseMode.PLAY_PAUSE_ONLY_WITH_SEEKBAR -> {
                state.playPauseMode = mode
                controlsTitleGroup.visibility = VISIBLE
                controlsThumbnailContainer.visibility = GONE
                controlsSeekbarGroup.visibility = VISIBLE
                // The labels are hidden here whatever the SeekMode is; showSeekControls applies
                // the SeekMode again when the seek phase starts.
                controlsElapsedTime.visibility = GONE
                controlsTimeRemaining.visibility = GONE
                controlsFastforward.visibility = GONE
                controlsRewind.visibility = GONE
            }
            PlayPauseMode.PLAY_PAUSE_15RW_15FW_WITH_SEEKBAR -> {
                state.playPauseMode = mode
                controlsTitleGroup.visibility = VISIBLE
                controlsThumbnailContainer.visibility = GONE
                controlsSeekbarGroup.visibility = VISIBLE
                controlsElapsedTime.visibility = VISIBLE
                controlsTimeRemaining.visibility = VISIBLE
                controlsFastforward.visibility = VISIBLE
                controlsRewind.visibility = VISIBLE
            }
        }
    }

    /**
     * Hide or show the time labels depending on the [SeekMode] set. There are two [SeekMode]s:
     * SEEKBAR_ONLY or SEEKBAR_WITH_POSITION_AND_DURATION
     */
    private fun applySeekMode(mode: SeekMode) = when (mode) {
        // Only the two time labels change here; the seek bar group keeps whatever visibility the
        // play/pause mode gave it.
        SeekMode.SEEKBAR_ONLY -> {
            controlsTimeRemaining.visibility = GONE
            controlsElapsedTime.visibility = GONE
        }
        SeekMode.SEEKBAR_WITH_POSITION_AND_DURATION -> {
            controlsTimeRemaining.visibility = VISIBLE
            controlsElapsedTime.visibility = VISIBLE
        }
    }

    /**
     * Splits the value into whole minutes and the leftover seconds. For example, 125,000 ms gives
     * 2 and 5. Negative input clamps to zero: -65,000 ms gives minutes max(-1, 0) = 0 and seconds
     * max(-65 + 60, 0) = 0.
     */
    private fun formatDuration(totalDurationInMiliseconds: Long): String {
        val totalDurationMinutes =
            Math.max(TimeUnit.MILLISECONDS.toMinutes(totalDurationInMiliseconds), 0L)
        val totalDurationSeconds: Long =
            Math.max(
                TimeUnit.MILLISECONDS.toSeconds(totalDurationInMiliseconds) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDurationInMiliseconds)),
                0L,
            )

        var formattedDuration =
            context.getString(
                StringResIds.durationFormat, totalDurationMinutes, totalDurationSeconds,
            )

        // Strips leading '0' characters until the next character is ':', so at least one digit
        // stays before the colon. For example, "02:05" becomes "2:05" and "00:05" becomes "0:05".
        while (formattedDuration.length > 1 && formattedDuration[0] == '0' &&
            formattedDuration[1] != ':'
        ) {
            formattedDuration = formattedDuration.substring(1, formattedDuration.length)
        }

        return formattedDuration
    }

    /**
     * Both values are in seek-bar units, which the setters below fill with whole seconds.
     */
    val isAtEnd: Boolean
        get() = controlsProgressBar.max == controlsProgressBar.progress

    val isSeeking: Boolean
        get() = state.isSeeking

    fun focusPlayPause() {
        controlsPlayPause.requestFocus()
    }

    fun seekToEnd() {
        controlsProgressBar.progress = controlsProgressBar.max
    }

    /** Shows the play/pause controls and switches back to the play state. */
    fun onPlayPauseClick() {
        // The mode is applied again even when the controls are already playing, which restores any
        // views that seeking or disabling hid; only a switch out of seek changes the phase and
        // moves focus.
        applyPlayPauseMode(state.playPauseMode)
        if (state.isPlaying) return

        state.play()
        controlsPlayPause.requestFocus()
    }

    /** Transitions from play to seek state, but only so long as duration >= 1. */
    fun showSeekControls() {
        // The call is skipped when already seeking, so repeated rewind keys or drag starts do
        // nothing; it is also skipped until a duration of at least 1 ms is set.
        if (state.isSeeking || durationMillis < 1) return

        state.seek()

        applySeekMode(state.seekMode)
        // In the seek phase the title and thumbnail are hidden and focus moves to the seek bar, so
        // D-pad keys reach it.
        controlsTitleGroup.visibility = GONE
        controlsProgressBar.requestFocus()
        controlsThumbnailContainer.visibility = GONE
    }

    /**
     * The remaining time is the duration minus the position. For example, a duration of 90,000 and
     * a position of 30,000 format 60,000 ms as 1 minute and 0 seconds. A position past the
     * duration gives a negative value, which formatDuration shows as zero.
     */
    fun updateTimeLabels(positionAsMillis: Long) {
        controlsTimeRemaining.text =
            resources.getString(
                StringResIds.timeRemainingFormat,
                formatDuration(durationMillis - positionAsMillis),
            )
        controlsElapsedTime.text =
            resources.getString(StringResIds.elapsedTimeFormat, formatDuration(positionAsMillis))
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // KeyEvent.dispatch calls this view's onKeyDown or onKeyUp first and its result is
        // ignored. The super call then delivers the event along the normal path to the focused
        // child.
        event?.dispatch(this, keyDispatcherState, this)
        return super.dispatchKeyEvent(event)
    }

    var durationAsMillis: Long
        get() = durationMillis
        set(value) {
            // The check compares the raw value, before clamping.
            if (durationMillis == value) return

            durationMillis = value.coerceAtMost(Int.MAX_VALUE.toLong()).coerceAtLeast(0)

            // The maximum is set from the unclamped value: 90,500 ms gives toSeconds 90, so max is
            // 89.
            controlsProgressBar.max =
                TimeUnit.MILLISECONDS.toSeconds(value).toInt() - 1
            // The labels are reset as if at position 0, showing the full duration as remaining.
            updateTimeLabels(0)
        }

    var positionAsMillis: Long
        get() = positionMillis
        set(value) {
            if (positionMillis == value) return

            // Only the stored field is clamped. The seek bar progress and the labels use the raw
            // value: 45,999 ms gives progress 45.
            positionMillis = value.coerceAtMost(Int.MAX_VALUE.toLong()).coerceAtLeast(0)
            val progressInSeconds = TimeUnit.MILLISECONDS.toSeconds(value).toInt()
            controlsProgressBar.progress = progressInSeconds
            updateTimeLabels(value)
        }

    var showLiveIndicator: Boolean
        get() = controlsLiveVideoIndicator.visibility == VISIBLE
        set(value) {
            // When hidden, the indicator uses GONE, so it takes no space in the layout.
            controlsLiveVideoIndicator.visibility = if (value) VISIBLE else GONE
        }

    var showVideoThumbnails: Boolean
        get() = controlsThumbnailContainer.visibility == VISIBLE
        set(value) {
            controlsThumbnailContainer.visibility = if (value) VISIBLE else GONE
        }

    var title: CharSequence
        get() = controlsTitle.text ?: ""
        set(value) {
            controlsTitle.text = value
        }

    /**
     * Play/pause and play keys return the controls to the play phase. Rewind and fast-forward keys
     * enter the seek phase unless the mode has no seek bar. False is always returned, so the event
     * is never reported as consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY, -> {
                onPlayPauseClick()
                return false
            }
            KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                if (PlayPauseMode.PLAY_PAUSE_ONLY_NO_SEEKBAR != state.playPauseMode) {
                    showSeekControls()
                }
                return false
            }
        }
        return false
    }

    override fun setEnabled(enabled: Boolean) {
        // Unchanged values return early. Enabling re-applies the play/pause mode even during seek,
        // and disabling hides the controls; the super call comes last.
        if (enabled == isEnabled) return

        if (enabled) {
            applyPlayPauseMode(state.playPauseMode)
        } else {
            hideControls()
        }
        super.setEnabled(enabled)
    }

    fun setFastFowardClickListener(clickListener: OnClickListener?) {
        controlsFastforward.setOnClickListener(clickListener)
    }

    /**
     * When the value is unchanged, the image resource is not set again.
     */
    fun setPaused(value: Boolean) {
        if (paused == value) return

        controlsPlayPause.setImageResource(if (value) Drawables.pause else Drawables.play)
        paused = value
    }

    fun setPlayPauseClickListener(clickListener: OnClickListener?) {
        controlsPlayPause.setOnClickListener(clickListener)
    }

    /**
     * Sets the play pause controls type to [playModeType]; the default is PlayPauseMode
     * PLAY_PAUSE_ONLY_NO_SEEKBAR.
     */
    fun setPlayPauseControlsType(playModeType: PlayPauseMode) {
        // The mode is always stored, but it is shown at once only in the play phase; during seek
        // it waits for the next onPlayPauseClick or re-enable.
        state.playPauseMode = playModeType
        if (state.isPlaying) {
            applyPlayPauseMode(playModeType)
        }
    }

    fun setRewindClickListener(clickListener: OnClickListener?) {
        controlsRewind.setOnClickListener(clickListener)
    }

    /**
     * Sets a [SeekBar.OnSeekBarChangeListener] on the progress bar, wrapped so that the seek
     * controls are shown when tracking starts.
     */
    fun setSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener?) {
        // The listener is wrapped even when it is null, so a drag on the seek bar still enters the
        // seek phase.
        controlsProgressBar?.setOnSeekBarChangeListener(
            SeekBarListenerForwarder(listener, this),
        )
    }

    /**
     * Sets the seekbar controls type to [seekModeType]; the default is SeekMode
     * SEEKBAR_WITH_POSITION_AND_DURATION.
     */
    fun setSeekBarControlsType(seekModeType: SeekMode) {
        // This mirrors setPlayPauseControlsType: the seek mode is applied at once only in the seek
        // phase, and otherwise on the next showSeekControls.
        state.seekMode = seekModeType
        if (state.isSeeking) applySeekMode(seekModeType)
    }
    fun setSeekThumbnail(bitmap: Bitmap?) {
        controlsThumbnailImage.setImageBitmap(bitmap)
    }
    fun setSeekbarClickListener(clickListener: OnClickListener?) {
        controlsProgressBar.setOnClickListener(clickListener)
    }

    /**
     * Tracks whether the controls are in the play or the seek phase, and the selected modes.
     */
    private class ControlsState {
        /**
         * The phase starts as PLAY, so isPlaying is true before any transition and mode setters
         * apply the play/pause mode at once.
         */
        private var phase = PlayPhase.PLAY
        private var previousPhase = phase

        /**
         * These defaults are used until the matching setter is called.
         */
        var playPauseMode = PlayPauseMode.PLAY_PAUSE_ONLY_NO_SEEKBAR
        var seekMode = SeekMode.SEEKBAR_WITH_POSITION_AND_DURATION

        fun setPhase(value: PlayPhase) {
            // The phase being left is stored in previousPhase before the new phase is set.
            previousPhase = phase
            phase = value
        }

        val isPlaying get() = phase == PlayPhase.PLAY

        val isSeeking get() = phase == PlayPhase.SEEK
        fun play() = setPhase(PlayPhase.PLAY)

        fun seek() = setPhase(PlayPhase.SEEK)
        enum class PlayPhase { PLAY, SEEK }
    }

    /** The various modes of play-pause logic. */
    enum class PlayPauseMode {
        /** Only the pause/play controls are visible; the seekbar controls are hidden. */
        PLAY_PAUSE_ONLY_NO_SEEKBAR,

        /** The pause/play controls and the seekbar are visible, without time labels. */
        PLAY_PAUSE_ONLY_WITH_SEEKBAR,

        /** The pause/play controls, 15 second rewind and forward buttons are visible. */
        PLAY_PAUSE_15RW_15FW_WITH_SEEKBAR,
    }

    /** The various modes of seek logic. */
    enum class SeekMode {
        /** Only the seekbar is visible, time labels on the seekbar are hidden. */
        SEEKBAR_ONLY,

        /** The seekbar along with the time labels on seekbar are visible. */
        SEEKBAR_WITH_POSITION_AND_DURATION,
    }
}
