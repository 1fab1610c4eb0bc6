/*
 * Strategy for play/pause controls without seeking. refreshControls sets the same play/pause and
 * seek-bar modes as PlaybackControlsBase, and every other callback keeps the base class's no-op
 * behavior.
 */
package com.renvivex.commonui.widgets

/**
 * Controls that show play/pause without a seek bar.
 */
internal class NoSeekBarControls(
    private val playerVideoControls: VideoPlayerControlsView
) : PlaybackControlsBase(
    playerVideoControls = playerVideoControls
) {

    override fun refreshControls() {
        playerVideoControls.setPlayPauseControlsType(
            VideoPlayerControlsView.PlayPauseMode.PLAY_PAUSE_ONLY_NO_SEEKBAR
        )
        playerVideoControls.setSeekBarControlsType(
            VideoPlayerControlsView.SeekMode.SEEKBAR_ONLY
        )
    }
}
