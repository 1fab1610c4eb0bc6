/*
 * Starts playback of a live page item off the main thread. `start` runs the item through a
 * normalizing step on the io and computation schedulers, then `dispatchPlayback` either runs an
 * authorization load first or goes straight to `playLiveItem`. `playLiveItem` picks the pre-event,
 * post-event or live video. It builds a `PlaybackSession` for reporting and hands a
 * `PlaybackListener` to a loader, which then sets the active video, configures the player, casts,
 * and starts or restores playback. Every loader registers a cancel hook in one shared
 * `CompositeDisposable`, so clearing it in `start` or `cancel` cancels all of them. Loader
 * failures fall back to `uvpProxy.play()`.
 */
package app.playback6

import player.VideoPlayer
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.home.AbstractHomeViewModel
import app.live.BaseHomeObserver
import app.live.LiveItemCountdown
import app.live.UvpProxyHook
import logging.Logger
import app.zenralix.MvpdSettings
import app.navigation.ActiveVideo
import app.navigation.ActiveVideoHolder
import app.playback4.PlaybackCallback
import app.playback5.PlaybackData
import app.playback5.PlaybackStarter
import app.preferences.AppSettings
import app.support2.ErrorHandler
import app.support2.millisToSeconds
import app.video.config.VideoConfigProvider
import app.video.model.VideoItem
import cast.CastLifecycleObserver
import com.renvivex.common.data.entities.page.items.LiveItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import playback2.UriContext
import playback2.VideoLoader
import playback2.VideoLoaderFactory
import playback2.PlaybackListener as VideoLoaderListener
import player.control.PlaylistAdvance
import videoplayback.PlaybackSession

internal class PlaybackController2(
    private val appSettings: AppSettings,
    private val accessSettings: SessionStore,
    private val passSettings: MvpdSettings,
    private val daoRegistry: DaoRegistry,
    private val viewingSession: ActiveVideoHolder,
    private val videoResolverProvider: VideoLoaderFactory,
    private val videoConfigurationProvider: VideoConfigProvider,
    private val uvpProxy: VideoPlayer,
    private val belsarioAdapterRegistration: CastLifecycleObserver,
    private val homeViewModel: AbstractHomeViewModel,
) : PlaybackStarter {
    /**
     * Holds the normalize subscription and one cancel-on-dispose hook per loader; clearing it is
     * how in-flight work is aborted.
     */
    private val disposables = CompositeDisposable()
    private val itemDao = daoRegistry.settingsDao

    override fun start(playbackData: PlaybackData, pipelineInterruptedListener: PlaybackCallback?) {
        // Clearing first cancels loaders from any earlier start, so only the latest request can
        // reach the player.
        disposables.clear()
        val normalize = Single.just(playbackData)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map(
                Function { info: PlaybackData ->
                    val videoItem = info.videoItem as LiveItem
                    // Current wall-clock time converted to seconds, the same unit `attachPreRoll`
                    // uses when it compares against `eventStart`.
                    videoItem.activateIfStarted(System.currentTimeMillis().millisToSeconds())
                    if ("post" == videoItem.liveId) {
                        // The DAO lookup runs here on the computation thread. A null result leaves
                        // `postEventVideo` null, which makes `playLiveItem` take its no-target
                        // branch.
                        videoItem.postEventVideo = findItem(videoItem.postEventVideoId)
                    }
                    info
                },
            )
        // There is no `observeOn` after `map`, so `dispatchPlayback` and the loader calls it makes
        // also run on the computation scheduler.
        disposables.add(
            normalize.subscribe(
                Consumer { data: PlaybackData -> dispatchPlayback(data) },
                Consumer { throwable: Throwable -> ErrorHandler.handle(throwable) },
            ),
        )
    }

    override fun cancel() {
        disposables.clear()
    }

    private fun findItem(id: String): VideoItem? = itemDao.findItemById(id)

    private fun dispatchPlayback(playbackData: PlaybackData) {
        val videoItem = playbackData.videoItem as LiveItem
        // Restricted items get an authorization load first, unless the item's `activeVideo` is the
        // item itself. Unrestricted items play directly.
        if (videoItem.isRestricted() && videoItem.activeVideo != videoItem) {
            authorizeAndPlay(playbackData)
        } else {
            playLiveItem(playbackData)
        }
    }

    /**
     * On success, `ResolverCallback.onConfigReady` calls `playLiveItem` with the same data, which
     * runs a second loader for the real video. The config built during this first load is never
     * given to the player.
     */
    private fun authorizeAndPlay(playbackData: PlaybackData) {
        val videoResolver = videoResolverProvider.createLoader(playbackData.videoItem)
        // Cancels the authorization resolver once this subscription is disposed
        disposables.add(
            Completable.fromObservable(PublishSubject.create<Boolean>())
                .doOnDispose { cancelResolver(videoResolver) }
                .subscribe(
                    Action { noOp() },
                    Consumer { throwable: Throwable -> ErrorHandler.handle(throwable) },
                ),
        )
        // The load starts only after the cancel hook is registered, so a clear that arrives during
        // loading still reaches this loader.
        videoResolver.load(ResolverCallback(playbackData))
    }

    private fun playLiveItem(playbackData: PlaybackData) {
        val pageLiveItem = playbackData.videoItem as LiveItem
        val target: VideoItem?
        when (pageLiveItem.liveId) {
            "pre" -> target = pageLiveItem.preEventVideo
            "post" -> target = pageLiveItem.postEventVideo
            else -> target = pageLiveItem
        }
        // With no video for the current phase, for example liveId "post" with no post-event item
        // found, the player is told to play on the main thread and no loader is created.
        if (target == null) {
            Completable.fromAction { resetUvp() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
            return
        }

        val videoResolver = videoResolverProvider.createLoader(target)
        val stopResolver = PublishSubject.create<Boolean>()
        val heroItemData: PlaybackSession.HeroItemData?
        if (playbackData.isHeroItem) {
            // Only `PlaylistAdvance.USER_SELECTED` reports "click"; every other trigger on a hero
            // item reports "autoplay".
            val moduleAction = if (PlaylistAdvance.USER_SELECTED == playbackData.videoSelectionTrigger) "click" else "autoplay"
            heroItemData = PlaybackSession.HeroItemData(moduleAction, clickText = playbackData.clickText)
        } else {
            heroItemData = null
        }
        val videoReportingData = PlaybackSession(
            target,
            playbackData.videoSelectionTrigger,
            passSettings,
            accessSettings,
            appSettings,
            playbackData.isVideoSummaryReady,
            playbackData.viewGuid,
            playbackData.isBelsarioLaunched,
            eventData = PlaybackSession.FACTORY.createEventData(pageLiveItem),
            heroItemData = heroItemData,
        )
        // Mute and caption state are copied from the player and settings before loading, so the
        // reporting data matches the current player state.
        videoReportingData.playerData.setMuted(uvpProxy.isMuted)
        videoReportingData.playerData.applySettings(appSettings.isCaptionsEnabled())
        val uvpListener = PlaybackListener(playbackData, target, videoReportingData, homeViewModel)
        // Must run before `load` so the countdown is set when `onConfigReady` checks `preRollAd`.
        attachPreRoll(playbackData, uvpListener)
        // Cancels the resolver once this subscription is disposed
        disposables.add(
            Completable.fromObservable(stopResolver)
                .doOnDispose { cancelResolver(videoResolver) }
                .subscribe(
                    Action { noOp() },
                    Consumer { throwable: Throwable -> ErrorHandler.handle(throwable) },
                ),
        )
        // From here the loader drives the listener: `createConfigSingle` supplies the config, then
        // `onConfigReady` or one of the failure callbacks finishes the flow.
        videoResolver.load(uvpListener)
    }

    private fun resetUvp() {
        uvpProxy.play()
    }

    private fun cancelResolver(videoResolver: VideoLoader) {
        videoResolver.cancel()
    }

    private fun noOp() {
    }

    private fun attachPreRoll(
        playbackData: PlaybackData,
        uvpListener: PlaybackListener,
    ) {
        val pageLiveItem = playbackData.videoItem as LiveItem
        // The countdown is attached only while the event start is still in the future. For
        // example, with `eventStart` 1000, a current time of 990 s attaches it, while 1000 s does
        // not.
        if ("pre" == pageLiveItem.liveId && pageLiveItem.eventStart > System.currentTimeMillis().millisToSeconds()) {
            uvpListener.setPreRollAd(LiveItemCountdown(pageLiveItem, itemDao, homeViewModel))
        }
    }

    fun getViewingSession(): ActiveVideoHolder {
        return viewingSession
    }

    /**
     * Receives the loader's result for the chosen target video and applies it to the player, the
     * cast observer and the home view model.
     */
    private inner class PlaybackListener(
        private val playbackData: PlaybackData,
        private val activeVideoItem: VideoItem,
        private val videoReportingData: PlaybackSession,
        homeViewModel: AbstractHomeViewModel,
    ) : BaseHomeObserver(homeViewModel) {
        /**
         * Set only by `attachPreRoll` before loading. It stays null for items outside the "pre"
         * phase or whose event has already started.
         */
        private var preRollAd: LiveItemCountdown? = null

        fun setPreRollAd(preRollAd: LiveItemCountdown?) {
            this.preRollAd = preRollAd
        }

        /**
         * Each failure falls back to `uvpProxy.play()` without logging, unlike `ResolverCallback`.
         */
        override fun onAuthFailed(throwable: Throwable) {
            uvpProxy.play()
        }

        override fun onNetworkFailed(throwable: Throwable) {
            uvpProxy.play()
        }

        override fun onNotEntitled(throwable: Throwable) {
            uvpProxy.play()
        }

        override fun onUnknownError(throwable: Throwable) {
            uvpProxy.play()
        }

        override fun onConfigReady(videoConfig: VideoPlayer.VideoConfig) {
            // Records the page and the original `playbackData.videoItem`, not the resolved pre or
            // post target, as the active video.
            getViewingSession().setActiveVideo(
                ActiveVideo(
                    playbackData.pageId,
                    playbackData.videoItem,
                ),
            )
            uvpProxy.setCurrentVideo(videoConfig)

            val item = playbackData.videoItem as LiveItem
            if (item.liveId == "pre") {
                val ad = preRollAd
                if (ad != null) {
                    // The hook is added after `setCurrentVideo`, and only for "pre" items that got
                    // a countdown.
                    uvpProxy.addListener(UvpProxyHook(ad, uvpProxy, videoConfig))
                }
            }
            val video = playbackData.videoSummary
            if (video != null) {
                // Casting prefers the video summary when present; otherwise it casts the resolved
                // target video.
                belsarioAdapterRegistration.castSummary(video)
            } else {
                belsarioAdapterRegistration.castItem(activeVideoItem)
            }
            // If the player's restore state asks for it, the previous session is restored instead
            // of a fresh start.
            if (uvpProxy.getRestoreState().shouldRestore()) {
                uvpProxy.restore()
            } else {
                uvpProxy.start()
            }
            resetHomeState()
        }

        /**
         * Called with the resolved URI. It writes the URL into the target item and the station
         * name into the reporting data before requesting the config, so the config is built from
         * both.
         */
        override fun createConfigSingle(uriContext: UriContext): Single<VideoPlayer.VideoConfig> {
            this.activeVideoItem.setUrl(uriContext.uri.toString())
            this.videoReportingData.localStationName = uriContext.station
            homeViewModel.setNetworkLogoUrl(uriContext.mvpdUrl)
            return videoConfigurationProvider.getVideoConfig(
                activeVideoItem,
                videoReportingData,
            )
        }
    }

    /**
     * Listener for the authorization load: it logs each failure before falling back to play, and
     * on success restarts at `playLiveItem`.
     */
    private inner class ResolverCallback constructor(private val playbackData: PlaybackData) :
        VideoLoaderListener {
        override fun onAuthFailed(throwable: Throwable) {
            Logger.error(throwable, "AuthN failure")
            uvpProxy.play()
        }

        override fun onNetworkFailed(throwable: Throwable) {
            Logger.error(throwable, "P+ Essential playback failure")
            uvpProxy.play()
        }

        override fun onNotEntitled(throwable: Throwable) {
            Logger.error(throwable, "AuthZ failure")
            uvpProxy.play()
        }

        override fun onUnknownError(throwable: Throwable) {
            Logger.error(throwable, "Unknown failure")
            uvpProxy.play()
        }

        /**
         * The config passed in is ignored; `playLiveItem` creates a fresh loader for the target
         * video.
         */
        override fun onConfigReady(videoConfig: VideoPlayer.VideoConfig) {
            playLiveItem(playbackData)
        }

        override fun createConfigSingle(uriContext: UriContext): Single<VideoPlayer.VideoConfig> {
            Logger.debug("--->URL: " + uriContext.uri)
            // A default config is returned at once, so the authorization step makes no real config
            // request.
            return Single.just(videoConfigurationProvider.createDefaultConfig())
        }
    }
}
