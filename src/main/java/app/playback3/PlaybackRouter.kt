/*
 * Picks a controller by the runtime type of the item: LiveItem goes to LivePlaybackController and
 * anything else to ChannelPlaybackController. Each controller is created lazily on first use and
 * then reused, with the same settings and providers. One controller is current at a time: start
 * cancels the previous one before starting the next, and cancel forgets it.
 */
package app.playback3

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

class PlaybackRouter(

    val appSettings: AppSettings,

    val accessSettings: SessionStore,

    val passSettings: MvpdSettings,

    val daoRegistry: DaoRegistry,

    private val videoResolverProvider: VideoLoaderFactory,

    private val videoConfigurationProvider: VideoConfigProvider,

    ) : PlaybackStarter {

    /**
     * Null before the first start and after cancel, so then the cancel step in start or cancel
     * does nothing.
     */
    private var currentController: PlaybackStarter? = null

    private val vodController by lazy {

        ChannelPlaybackController(

            appSettings,

            accessSettings,

            passSettings,

            daoRegistry,

            videoResolverProvider,

            videoConfigurationProvider,

        )
    }

    private val liveController by lazy {

        LivePlaybackController(

            appSettings,

            accessSettings,

            passSettings,

            daoRegistry,

            videoResolverProvider,

            videoConfigurationProvider,

        )
    }

    private fun selectController(videoItem: VideoItem): PlaybackStarter {

        return when (videoItem) {

            is LiveItem -> liveController

            else -> vodController

        }

    }

    override fun start(playbackData: PlaybackData, pipelineListener: PlaybackListener?) {

        // Cancelling first matters when switching between live and non-live items, because each
        // controller clears only its own composite.
        currentController?.cancel()

        val controller = selectController(playbackData.videoItem)

        currentController = controller

        controller.start(playbackData, pipelineListener)
    }

    override fun cancel() {

        currentController?.cancel()

        currentController = null

    }
}
