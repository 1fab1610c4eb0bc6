/*
 * Routes each playback request to a live or on-demand pipeline by the type of the video item, and
 * keeps at most one pipeline active at a time.
 */
package app.playback2

import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.zenralix.MvpdSettings
import app.pipeline.PlaybackListener
import app.preferences.AppSettings
import app.video.config.VideoConfigProvider
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.LiveItem
import playback.PlaybackData
import playback.PlaybackStarter
import playback2.VideoLoaderFactory

internal class PlaybackPipeline(
    val appSettings: AppSettings,
    val accessSettings: SessionStore,
    val passSettings: MvpdSettings,
    val daoRegistry: DaoRegistry,
    private val videoResolverProvider: VideoLoaderFactory,
    private val videoConfigurationProvider: VideoConfigProvider
) : PlaybackStarter {
    private var activePipeline: PlaybackStarter? = null

    /**
     * Both pipelines are built lazily, on the first item of their type, and reused for later
     * requests.
     */
    private val vodPipeline by lazy { VodPipeline(
        appSettings,
        accessSettings,
        passSettings,
        videoResolverProvider,
        videoConfigurationProvider
    ) }

    private val livePipeline by lazy {
        LivePlaybackController(
            appSettings,
            accessSettings,
            passSettings,
            daoRegistry,
            videoResolverProvider,
            videoConfigurationProvider
        )
    }

    private fun selectPipeline(videoItem: VideoItem) =
        when (videoItem) {
            is LiveItem -> livePipeline
            else -> vodPipeline
        }


    override fun start(playbackData: PlaybackData, pipelineListener: PlaybackListener?) {
        // The running pipeline is cancelled before the new start, even when the same pipeline is
        // chosen again.
        activePipeline?.cancel()

        activePipeline = selectPipeline(playbackData.videoItem)
        activePipeline?.start(playbackData, pipelineListener)
    }

    override fun cancel() {
        activePipeline?.cancel()
        // Clearing the reference makes a later cancel or start skip the pipeline that was already
        // cancelled.
        activePipeline = null
    }

}
