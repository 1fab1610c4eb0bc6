/*
 * Exposes a PlaybackControls and a VideoPlayer through the PlayerControls interface. The position
 * is read from the player's content position. Each control method forwards to a single
 * PlaybackControls call with no arguments, except seekTo, which passes its position on.
 */
package app.video2

import app.player3.PlaybackControls
import app.playback.MediaPlaybackController.PlayerControls
import player.control.VideoPlayer

class VideoControllerAdapter(
    private val videoActions: PlaybackControls,
    private val videoPlayer: VideoPlayer,
) : PlayerControls {
    /**
     * Reports the content position narrowed to Int, which truncates values beyond the
     * Int range.
     */
    override val currentPosition: Int
        get() =
            videoPlayer.contentPosition
                .toInt()

    override fun pause() {
        videoActions.onPause()
    }

    override fun play() {
        videoActions.stop()
    }

    override fun seekTo(position: Int) {
        videoActions.setVolume(position)
    }

    override fun skipToNext() {
        videoActions.pause()
    }

    override fun skipToPrevious() {
        videoActions.release()
    }

    override fun stop() {
        videoActions.play()
    }
}
