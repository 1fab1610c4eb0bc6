/*
 * Sends each playback request to a live or a non-live starter, chosen by the item's type, and
 * keeps track of which one is active so that it can be cancelled. Both starters are built lazily,
 * from the router's own constructor arguments, on first use.
 */
package playback3

import app.analytics.AnalyticsTracker
import player.VideoPlayer
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.home.DefaultHomeViewModel
import app.zenralix.MvpdSettings
import app.navigation.ActiveVideoHolder
import app.pipeline.PipelineInterruptedListener
import playback2.VideoLoaderFactory
import app.playback5.PlaybackData
import app.playback5.PlaybackStarter
import app.preferences.AppSettings
import playback3.PlaybackStarter as VodHandler
import app.video.config.VideoConfigProvider
import app.video.model.VideoItem
import cast.CastLifecycleObserver
import com.renvivex.common.data.entities.page.items.LiveItem

class PlaybackRouter(val appSettings: AppSettings, val accessSettings: SessionStore, val passSettings: MvpdSettings, val daoRegistry: DaoRegistry, val viewingSession: ActiveVideoHolder, private val videoResolverProvider: VideoLoaderFactory, private val videoConfigurationProvider: VideoConfigProvider, private val uvpProxy: VideoPlayer, private val belsarioAdapterRegistration: CastLifecycleObserver, private val homeViewModel: DefaultHomeViewModel, private val analyticsTracker: AnalyticsTracker) : PlaybackStarter {
    /**
     * The starter that received the most recent start(), or null after cancel() or before any
     * start.
     */
    private var activeHandler: PlaybackStarter? = null
    /**
     * Created on the first non-live request and reused for every later one.
     */
    private val vodHandler: VodHandler by lazy { VodHandler(appSettings, accessSettings, passSettings, daoRegistry, viewingSession, videoResolverProvider, videoConfigurationProvider, uvpProxy, belsarioAdapterRegistration, homeViewModel, analyticsTracker) }
    private val liveHandler: PlaybackHandler by lazy { PlaybackHandler(appSettings, accessSettings, passSettings, daoRegistry, viewingSession, videoResolverProvider, videoConfigurationProvider, uvpProxy, belsarioAdapterRegistration, homeViewModel, analyticsTracker) }

    /**
     * LiveItem requests go to PlaybackHandler; any other VideoItem goes to the VodHandler starter.
     */
    private fun selectHandler(videoItem: VideoItem): PlaybackStarter {
        return when (videoItem) {
            is LiveItem -> liveHandler
            else -> vodHandler
        }
    }

    /**
     * Cancels the previous starter before switching, so a request still in flight on the other
     * starter cannot begin playback after this one.
     */
    override fun start(playbackData: PlaybackData, listener: PipelineInterruptedListener?) {
        activeHandler?.cancel()
        val handler = selectHandler(playbackData.videoItem)
        activeHandler = handler
        handler.start(playbackData, listener)
    }

    /**
     * Clearing the reference makes a second cancel(), or a start() after cancelling, skip the old
     * starter.
     */
    override fun cancel() {
        activeHandler?.cancel()
        activeHandler = null
    }
}
