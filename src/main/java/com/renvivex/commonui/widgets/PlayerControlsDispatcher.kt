/*
 * Chooses among four control strategies based on the playback state and forwards every seek-bar
 * and sync call to the current choice. Each strategy is built lazily on first use, but the base
 * controls are built at construction because they are the starting choice.
 */
package com.renvivex.commonui.widgets

import android.widget.SeekBar

class PlayerControlsDispatcher(private val videoView: VideoPlayerView, private val controlsView: VideoPlayerControlsView) :
    PlayerControlsStrategy {

    private val baseControlsLazy = lazy {  PlaybackControlsBase(controlsView) }
    private val baseControls by baseControlsLazy

    private val seekControlsLazy = lazy { SeekBarChangeHandler(videoView, controlsView) }
    private val seekControls by seekControlsLazy

    private val liveControlsLazy = lazy {  VideoSeekControls(videoView, controlsView) }
    private val liveControls by liveControlsLazy

    private val adControlsLazy = lazy { NoSeekBarControls(controlsView) }
    private val adControls by adControlsLazy

    override fun syncPosition() {
        currentControls.syncPosition()
    }

    /**
     * Starts as the base controls without calling their refreshControls. Only a later switch
     * refreshes the newly chosen set.
     */
    private var currentControls = baseControls

    // Picks the controls set that fits the current playback state
    override fun refreshControls() {
        // Not prepared or an ad present takes priority over live. Zero or unknown duration uses seek
        // controls only once position is past 0.
        val nextControls =  when {
            videoView.videoPlayerProxy?.isPrepared == false || videoView.videoPlayerProxy?.isAdPresent == true ->
                adControls
            videoView.videoPlayerProxy?.isLive == true -> liveControls
            videoView.liveVideo -> adControls
            // Elvis binds tighter than the comparison, so a null proxy or duration counts as 0.
            // For example, durationAsMillis 0 with contentDuration 30000 picks seekControls, while
            // with no proxy it picks baseControls.
            videoView.durationAsMillis <= 0 -> if (videoView.videoPlayerProxy?.contentDuration ?: 0L > 0)
                seekControls
            else baseControls
            else -> seekControls
        }

        // Refreshing only on a change means repeated calls in the same state do nothing.
        if(currentControls != nextControls){
            currentControls = nextControls
            nextControls.refreshControls()
        }
    }

    override fun releaseControls() {
        currentControls.releaseControls()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        currentControls.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        currentControls.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        currentControls.onStopTrackingTouch(seekBar)
    }
}
