/*
 * Strategy for controls with a seek bar that tracks the user's drag and estimates a playback
 * position from it. User progress is stored, a time is stamped when tracking starts while seeking,
 * and releasing the bar turns progress seconds into a pending seek position. syncPosition copies
 * the content duration and then either jumps to the end in fullscreen or writes a position at most
 * once a second. Setting lastUpdateTime to null stops those writes.
 */
package com.renvivex.commonui.widgets

import android.widget.SeekBar
import java.util.concurrent.TimeUnit

internal class VideoSeekControls(
    private val videoPlayerView: VideoPlayerView,
    private val playerVideoControls: VideoPlayerControlsView
) : PlaybackControlsBase(
    playerVideoControls = playerVideoControls
) {

    private var seekProgress: Int? = null
    /**
     * The time stamp starts at construction, so the first estimate counts elapsed time from then
     * until tracking restamps it.
     */
    private var lastUpdateTime: Long? = System.currentTimeMillis()

    override fun syncPosition() {
        val proxy = videoPlayerView.videoPlayerProxy
        proxy?.let {
            videoPlayerView.durationAsMillis = it.contentDuration
        }
        when {
            // Once the controls are at the end, no further position is written.
            playerVideoControls.isAtEnd -> Unit
            proxy != null && proxy.isFullscreen && !playerVideoControls.isAtEnd -> {
                playerVideoControls.seekToEnd()
                // After the jump, a null stamp stops the timed updates below.
                lastUpdateTime = null
            }
            seekProgress == null || lastUpdateTime == null -> Unit
            else -> {
                val progress = seekProgress!!
                val updateTime = lastUpdateTime!!
                val timeNow = TimeUnit.SECONDS.toMillis(progress.toLong())
                val systemTime = System.currentTimeMillis()
                val elapsedTime = systemTime - updateTime
                // Example: progress 120 gives 120000 ms; 1500 ms after the stamp the position
                // becomes 118500 and the stamp moves to now.
                if (elapsedTime >= 1000) {
                    // Clamped so that a long wait after a small progress never gives a negative
                    // position.
                    val position = (timeNow - elapsedTime).coerceAtLeast(0L)
                    videoPlayerView.positionAsMillis = position
                    lastUpdateTime = systemTime
                }
            }
        }
    }

    override fun refreshControls() {
        playerVideoControls.setPlayPauseControlsType(
            VideoPlayerControlsView.PlayPauseMode.PLAY_PAUSE_ONLY_WITH_SEEKBAR
        )
        playerVideoControls.setSeekBarControlsType(
            VideoPlayerControlsView.SeekMode.SEEKBAR_ONLY
        )
    }

    /**
     * Copies the content's length into the duration before jumping the controls to the end.
     */
    override fun releaseControls() {
        videoPlayerView.videoPlayerProxy?.let {
            videoPlayerView.durationAsMillis = it.contentDuration
        }
        playerVideoControls.seekToEnd()
    }

    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        if (fromUser) {
            seekProgress = progress
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (playerVideoControls.isSeeking) {
            lastUpdateTime = System.currentTimeMillis()
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) {
            return
        }
        if (seekBar.progress == seekBar.max) {
            // Releasing the bar at its maximum stops the timed position writes in syncPosition.
            lastUpdateTime = null
        }
        // Nothing is queued when the duration is null; otherwise progress seconds become
        // milliseconds.
        toPositionMillis(seekBar.progress, videoPlayerView.durationAsMillis)?.let {
            videoPlayerView.seekToPositionBeforePlay = it
        }
    }
}
