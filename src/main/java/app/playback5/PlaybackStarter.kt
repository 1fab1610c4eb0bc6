package app.playback5

import app.playback4.PlaybackCallback

/**
 * Contains the logic to start video playback.
 */
interface PlaybackStarter {

    /**
     * Starts playback from a given data source
     *
     * @param playbackData              The playback data
     * @param pipelineInterruptedListener        Optional listener to notify if
     *                                           the PlaybackPipeline is interrupted
     */
    fun start(playbackData: PlaybackData, pipelineInterruptedListener: PlaybackCallback? = null)

    /**
     * Cancels any playback logic that is in progress
     */
    fun cancel()
}
