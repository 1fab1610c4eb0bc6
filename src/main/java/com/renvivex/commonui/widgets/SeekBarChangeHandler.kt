/*
 * Controls set for seekable content. It switches the controls view to the seek-bar modes and maps
 * seek-bar events onto the player, treating progress as seconds.
 */
package com.renvivex.commonui.widgets

import android.widget.SeekBar
import com.renvivex.commonui.widgets.VideoPlayerControlsView.PlayPauseMode.PLAY_PAUSE_15RW_15FW_WITH_SEEKBAR
import com.renvivex.commonui.widgets.VideoPlayerControlsView.SeekMode.SEEKBAR_WITH_POSITION_AND_DURATION

internal class SeekBarChangeHandler(private val videoPlayerView: VideoPlayerView, playerVideoControls: VideoPlayerControlsView) :
    PlaybackControlsBase(playerVideoControls) {

    private val controlsView = playerVideoControls

    override fun syncPosition() {
        videoPlayerView.videoPlayerProxy?.let {
            // Copies the player's content position into the view. Nothing happens without a proxy.
            videoPlayerView.positionAsMillis = it.contentPosition
        }
    }

    override fun refreshControls() {

        controlsView.setPlayPauseControlsType(PLAY_PAUSE_15RW_15FW_WITH_SEEKBAR)
        controlsView.setSeekBarControlsType(SEEKBAR_WITH_POSITION_AND_DURATION)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags act. Progress 75 becomes 75000 for both seekTo and updateTimeLabels, but
        // the seek happens only while playing, while the labels update regardless.
        if (fromUser) {
            videoPlayerView.videoPlayerProxy?.takeIf { it.isPlaying }?.let {
                it.seekTo(progress * 1000L)
            }
            controlsView.updateTimeLabels(progress * 1000L)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (controlsView.isSeeking) {
            videoPlayerView.videoPlayerProxy?.let {
                controlsView.showVideoThumbnails = it.isPlaying
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The released position is stored as seekToPositionBeforePlay rather than sought. A null
        // progress or result stores nothing.
        toPositionMillis(seekBar?.progress, videoPlayerView.durationAsMillis)?.let {
            videoPlayerView.seekToPositionBeforePlay = it.toLong()
        }
    }
}
