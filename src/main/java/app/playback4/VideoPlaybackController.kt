/*
 * Holds two lazily created playback flows, a PlaybackController and a PlaybackRouter built from
 * the same dependencies, and sends each play request to one of them. Every start cancels the
 * previously started flow, runs the home view model's pending action, then starts the chosen flow.
 * The last started flow is remembered so that cancelPlayback can stop it.
 */
package app.playback4

import app.analytics.AnalyticsTracker
import player.VideoPlayer
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.home.DefaultHomeViewModel
import app.zenralix.MvpdSettings
import app.navigation.ActiveVideoHolder
import app.playback5.PlaybackData
import app.playback5.PlaybackStarter
import app.playback6.PlaybackController
import app.preferences.AppSettings
import app.video.config.VideoConfigProvider
import playback2.VideoLoaderFactory
import playback3.PlaybackRouter
import cast.CastLifecycleObserver

/**
 * Starts video playback flows, cancelling any flow that is still running.
 */
class VideoPlaybackController(
    private val appSettings: AppSettings,
    private val accessSettings: SessionStore,
    private val passSettings: MvpdSettings,
    private val daoRegistry: DaoRegistry,
    private val viewingSession: ActiveVideoHolder,
    private val videoResolverProvider: VideoLoaderFactory,
    private val videoConfigurationProvider: VideoConfigProvider,
    private val uvpProxy: VideoPlayer,
    private val belsarioAdapterRegistration: CastLifecycleObserver,
    private val homeViewModel: DefaultHomeViewModel,
    private val analyticsTracker: AnalyticsTracker
) {

    /**
     * Built on first use and reused after that. Unlike uiState, it gets no analytics tracker.
     */
    private val playbackEngine by lazy {
        PlaybackController(
            appSettings, accessSettings, passSettings, daoRegistry, viewingSession,
            videoResolverProvider, videoConfigurationProvider, uvpProxy,
            belsarioAdapterRegistration, homeViewModel
        )
    }

    private val uiState by lazy {
        PlaybackRouter(
            appSettings,
            accessSettings,
            passSettings,
            daoRegistry,
            viewingSession,
            videoResolverProvider,
            videoConfigurationProvider,
            uvpProxy,
            belsarioAdapterRegistration,
            homeViewModel,
            analyticsTracker
        )
    }

    /**
     * The last flow passed to startPlayback; it stays null until the first play request.
     */
    private var currentFlow: PlaybackStarter? = null

    private fun startPlayback(
        playVideoFlow: PlaybackStarter,
        playbackData: PlaybackData,
        listener: PlaybackCallback?
    ) {
        // Cancel before replacing the reference, because otherwise the previous flow could no
        // longer be reached to cancel it.
        currentFlow?.cancel()
        currentFlow = playVideoFlow
        homeViewModel.invokePendingAction()
        playVideoFlow.start(playbackData, listener)
    }

    /**
     * Leaves currentFlow set, so the next start calls cancel on that flow again before switching.
     */
    fun cancelPlayback() {
        currentFlow?.cancel()
    }

    fun playVideo(playbackData: PlaybackData) {
        startPlayback(playbackEngine, playbackData, null)
    }

    fun playVideoWithListener(
        playbackData: PlaybackData,
        listener: PlaybackCallback? = null
    ) {
        startPlayback(uiState, playbackData, listener)
    }

}
