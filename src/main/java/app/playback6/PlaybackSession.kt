/*
 * Resolves an on-demand video item into a player configuration and starts it. start builds
 * reporting data for the item, creates a loader for it and passes it a VideoResolverCallback,
 * whose hooks receive the resolved URI, the finished config or a failure. A subscription to a
 * local subject that never emits is held in disposables and ties the loader's lifetime to the
 * session. Clearing that subscription, either in cancel or at the next start, cancels the loader.
 */
package app.playback6

import player.VideoPlayer
import player.VideoPlayer.VideoConfig
import app.auth4.SessionStore
import app.home.AbstractHomeViewModel
import app.live.BaseHomeObserver
import app.zenralix.MvpdSettings
import app.navigation.ActiveVideo
import app.navigation.ActiveVideoHolder
import playback2.UriContext
import playback2.VideoLoaderFactory
import app.playback4.PlaybackCallback
import app.playback5.PlaybackData
import app.playback5.PlaybackStarter
import app.preferences.AppSettings
import videoplayback.PlaybackSession as VideoReportingData
import videoplayback.PlaybackSession.HeroItemData
import app.support2.ErrorHandler
import app.video.config.VideoConfigProvider
import cast.CastLifecycleObserver
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject
import player.control.PlaylistAdvance

/**
 * Handles the loader's results for one start call. It fills in the item and reporting data from
 * the resolved URI, then hands the finished config to the player and the cast observer.
 */
private class VideoResolverCallback(
    private val videoConfigurationProvider: VideoConfigProvider,
    private val viewingSession: ActiveVideoHolder,
    private val uvpProxy: VideoPlayer,
    private val belsarioAdapterRegistration: CastLifecycleObserver,
    private val playbackData: PlaybackData,
    private val videoReportingData: VideoReportingData,
    private val homeViewModel: AbstractHomeViewModel
) : BaseHomeObserver(homeViewModel) {
    override fun createConfigSingle(uriContext: UriContext): Single<VideoConfig> {
        val videoItem = playbackData.videoItem
        // This mutates the shared item, so later readers of playbackData.videoItem, including
        // getVideoConfig just below, see the resolved URI.
        videoItem.url = uriContext.uri.toString()
        videoReportingData.localStationName = uriContext.station
        homeViewModel.setNetworkLogoUrl(uriContext.mvpdUrl)
        return videoConfigurationProvider.getVideoConfig(videoItem, videoReportingData)
    }

    /**
     * Each of the four failure hooks only calls play on the player. Nothing is reported from here.
     */
    override fun onAuthFailed(t: Throwable) {
        uvpProxy.play()
    }

    override fun onNetworkFailed(t: Throwable) {
        uvpProxy.play()
    }

    override fun onNotEntitled(t: Throwable) {
        uvpProxy.play()
    }

    override fun onUnknownError(t: Throwable) {
        uvpProxy.play()
    }

    override fun onConfigReady(videoConfig: VideoConfig) {
        viewingSession.activeVideo = ActiveVideo(playbackData.pageId, playbackData.videoItem)
        uvpProxy.currentVideo = videoConfig

        val videoSummary = playbackData.videoSummary
        // A ready summary takes priority for casting; otherwise the bare item is cast.
        if (videoSummary != null) {
            belsarioAdapterRegistration.castSummary(videoSummary)
        } else {
            belsarioAdapterRegistration.castItem(playbackData.videoItem)
        }

        // The player restores when its restore state says so; otherwise it starts.
        if (uvpProxy.restoreState.shouldRestore()) {
            uvpProxy.restore()
        } else {
            uvpProxy.start()
        }

        resetHomeState()
    }
}

class PlaybackSession(
    private val appSettings: AppSettings,
    private val accessSettings: SessionStore,
    private val passSettings: MvpdSettings,
    private val viewingSession: ActiveVideoHolder,
    private val videoResolverProvider: VideoLoaderFactory,
    private val videoConfigurationProvider: VideoConfigProvider,
    private val uvpProxy: VideoPlayer,
    private val belsarioAdapterRegistration: CastLifecycleObserver,
    private val homeViewModel: AbstractHomeViewModel
) : PlaybackStarter {
    private val disposables = CompositeDisposable()

    override fun start(playbackData: PlaybackData, pipelineInterruptedListener: PlaybackCallback?) {
        val videoResolver = videoResolverProvider.createLoader(playbackData.videoItem)

        val playbackSignal = PublishSubject.create<Any>()
        // Hero items record how they were chosen. USER_SELECTED gives "click" and any other
        // trigger gives "autoplay". Non-hero items get null.
        val heroItemData = if (playbackData.isHeroItem)
            HeroItemData(moduleAction = if (playbackData.videoSelectionTrigger == PlaylistAdvance.USER_SELECTED) "click" else "autoplay", clickText = playbackData.clickText)
        else
            null

        val videoReportingData = VideoReportingData(playbackData.videoItem, playbackData.videoSelectionTrigger, passSettings, accessSettings, appSettings, playbackData.isVideoSummaryReady, playbackData.viewGuid, playbackData.isBelsarioLaunched, heroItemData = heroItemData)
        // Mute and caption state are captured once, at start, and are not tracked afterwards.
        videoReportingData.playerData.isMuted = uvpProxy.isMuted
        videoReportingData.playerData.captionsEnabled = appSettings.isCaptionsEnabled()

        val callback = VideoResolverCallback(videoConfigurationProvider, viewingSession, uvpProxy, belsarioAdapterRegistration, playbackData, videoReportingData, homeViewModel)
        // Clearing first disposes the previous start's subscription, which cancels its loader
        // before the new one runs. The subject never emits, so the new subscription ends only
        // through disposal. It is added before load so that a cancel arriving during load still
        // reaches this loader.
        disposables.clear()
        // Disposing this subscription cancels the running resolve.
        disposables.add(Completable.fromObservable(playbackSignal).doOnDispose { videoResolver.cancel() }.subscribe({ }, ErrorCallbackAdapter(ErrorHandler)))
        videoResolver.load(callback)
    }

    /**
     * Unlike dispose, clear leaves the container usable, so start can be called again after
     * cancel.
     */
    override fun cancel() {
        disposables.clear()
    }

    /**
     * Sends any error from the keep-alive subscription to ErrorHandler rather than leaving it to
     * RxJava's global handler.
     */
    private class ErrorCallbackAdapter(private val errorHandler: ErrorHandler) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            errorHandler.handle(t)
        }
    }
}
