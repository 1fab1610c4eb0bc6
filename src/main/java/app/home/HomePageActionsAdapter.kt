/*
 * Adapts the PlaybackControls interface onto a VideoPlayer, forwarding each control call to one
 * player method. Most calls first run setUserInteracted, which sets the home view model's muted
 * flag to true, and several log under the VBFLOW tag.
 */
package app.home

import app.player3.PlaybackControls
import player.VideoPlayer
import timber.log.Timber

class HomePageActionsAdapter(
    private val videoPlayerProxy: VideoPlayer,
    private val homeViewModel: AbstractHomeViewModel
) : PlaybackControls {
    
    private fun setUserInteracted() {
        homeViewModel.setMuted(true)
    }
    
    override fun play() {
        // Timber.tag applies only to the next log call on this thread, so it has to come directly
        // before the Timber.d it labels.
        Timber.tag("VBFLOW")
        Timber.d("HomePageActionsAdapter: onStop")
        videoPlayerProxy.release()
    }
    
    override fun pause() {
        videoPlayerProxy.play()
    }
    
    override fun seekTo(positionAsMillis: Long?) {
        Timber.tag("VBFLOW")
        Timber.d("HomePageActionsAdapter: onPlayOrPause")
        setUserInteracted()
        videoPlayerProxy.seekToMillis(positionAsMillis)
    }
    
    override fun setVolume(position: Int) {
        setUserInteracted()
        // Skips the position change while an ad plays or once the player reports completion; the
        // Int argument is widened to a Long.
        if (!homeViewModel.isAdPlaying() && !videoPlayerProxy.isCompleted) {
            videoPlayerProxy.setPlaybackPosition(position.toLong())
        }
    }
    
    override fun stop() {
        Timber.tag("VBFLOW")
        Timber.d("HomePageActionsAdapter: onPlay")
        setUserInteracted()
        videoPlayerProxy.reset()
    }
    
    override fun release() {
        videoPlayerProxy.prepare()
    }
    
    override fun onPause() {
        Timber.tag("VBFLOW")
        Timber.d("HomePageActionsAdapter: onPause")
        setUserInteracted()
        videoPlayerProxy.pause()
    }
}
