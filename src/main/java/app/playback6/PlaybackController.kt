/*
 * Sends each playback request to one of two sessions. Live items go to the live session, and all
 * other items go to the on-demand PlaybackSession. Both sessions are built lazily on first use and
 * reused for every later start. start cancels whichever session was started last before starting
 * the chosen one, and cancel stops that session and forgets it.
 */
package app.playback6

import player.VideoPlayer
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.home.AbstractHomeViewModel
import app.zenralix.MvpdSettings
import app.navigation.ActiveVideoHolder
import playback2.VideoLoaderFactory
import app.playback4.PlaybackCallback
import app.playback5.PlaybackData
import app.playback5.PlaybackStarter
import app.preferences.AppSettings
import app.playback6.PlaybackController2 as LivePlaybackSession
import app.video.config.VideoConfigProvider
import app.video.model.VideoItem
import cast.CastLifecycleObserver
import com.renvivex.common.data.entities.page.items.LiveItem

class PlaybackController(val appSettings: AppSettings, val accessSettings: SessionStore, val passSettings: MvpdSettings,
                         val daoRegistry: DaoRegistry, val viewingSession: ActiveVideoHolder, private val videoResolverProvider: VideoLoaderFactory,
                         private val videoConfigurationProvider: VideoConfigProvider, private val uvpProxy: VideoPlayer, private val belsarioAdapterRegistration: CastLifecycleObserver,
                         private val homeViewModel: AbstractHomeViewModel) : PlaybackStarter {

    /**
     * Created on the first non-live start. Unlike the live session, it receives no DaoRegistry.
     */
    private val vodSession by lazy {
        PlaybackSession(appSettings, accessSettings, passSettings, viewingSession, videoResolverProvider, videoConfigurationProvider, uvpProxy, belsarioAdapterRegistration, homeViewModel)
    }

    private val liveSession by lazy {
        LivePlaybackSession(appSettings, accessSettings, passSettings, daoRegistry, viewingSession, videoResolverProvider, videoConfigurationProvider, uvpProxy, belsarioAdapterRegistration, homeViewModel)
    }

    /**
     * Holds the session most recently started. It is null before the first start and after cancel.
     */
    private var activeController: PlaybackStarter? = null

    private fun selectSession(videoItem: VideoItem) =
        if (videoItem is LiveItem) liveSession else vodSession

    override fun start(playbackData: PlaybackData, pipelineInterruptedListener: PlaybackCallback?) {
        // The cancel runs even when the same session is chosen again, so its previous resolve ends
        // before the new one begins.
        activeController?.cancel()

        val controller = selectSession(playbackData.videoItem)
        this.activeController = controller
        controller.start(playbackData)
    }

    override fun cancel() {
        activeController?.cancel()
        activeController = null
    }
}
