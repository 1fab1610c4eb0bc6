/*
 * Contract for starting playback from PlaybackData with an optional listener, and for cancelling
 * it.
 */
package playback

import app.pipeline.PlaybackListener

interface PlaybackStarter {
    fun start(playbackData: PlaybackData, pipelineListener: PlaybackListener?)
    fun cancel()
}
