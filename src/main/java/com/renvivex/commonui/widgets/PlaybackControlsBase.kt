/*
 * Default PlayerControlsStrategy in which position sync, release and all SeekBar callbacks do
 * nothing, and refreshControls selects the play/pause-only, no-seek-bar mode. Subclasses override
 * only what they need.
 */
package com.renvivex.commonui.widgets

import android.widget.SeekBar

internal open class PlaybackControlsBase(
    private val playerVideoControls: VideoPlayerControlsView
) : PlayerControlsStrategy {

    override fun syncPosition() = Unit

    override fun refreshControls() {
        playerVideoControls.setPlayPauseControlsType(
            VideoPlayerControlsView.PlayPauseMode.PLAY_PAUSE_ONLY_NO_SEEKBAR
        )
        playerVideoControls.setSeekBarControlsType(
            VideoPlayerControlsView.SeekMode.SEEKBAR_ONLY
        )
    }

    override fun releaseControls() = Unit

    /**
     * Treats position as seconds, so 90 gives 90000. total is only checked for null and is not
     * used in the value.
     */
    protected fun toPositionMillis(position: Int?, total: Long?): Long? {
        return when {
            position == null -> null
            total == null -> null
            else -> position.toLong() * 1000
        }
    }

    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) = Unit

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
}
