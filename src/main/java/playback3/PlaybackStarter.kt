/*
 * Starts playback of a selected home video: start has a loader from VideoLoaderFactory load the
 * item and hands it a PlaybackSubscriber that reacts to the outcome. Each failure callback clears
 * or keeps the pending playback, resets home state, shows an MVPD error where one applies and
 * tells the optional interruption listener. createConfigSingle turns a resolved URI context into a
 * PlaybackSession and a config request. onConfigReady pushes the config to the player, casts the
 * item or summary, starts or restores playback and records the active video at its first frame.
 */
package playback3

import app.analytics.AnalyticsTracker
import app.analytics.currentPage
import player.VideoPlayer
import app.api.ApiException
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.home.DefaultHomeViewModel
import app.live.BaseHomeObserver
import app.zenralix.MvpdSettings
import app.navigation.ActiveVideo
import app.navigation.ActiveVideoHolder
import app.navigation.VideoSummary
import app.playback4.PlaybackCallback
import app.playback5.PlaybackData
import app.playback5.PlaybackStarter as ProductionPlaybackStarter
import app.preferences.AppSettings
import app.res.StringResIds
import app.support2.ErrorHandler
import app.video.config.VideoConfigProvider
import cast.CastLifecycleObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.Logger
import playback2.UriContext
import playback2.VideoLoaderFactory
import player.control.VideoPlayer as PlayerControls
import player.control.PlaylistAdvance
import video.selection.VideoSelectionEvent
import app.video.model.VideoItem
import videoplayback.PlaybackSession

class PlaybackStarter(
    val appSettings: AppSettings,
    private val accessSettings: SessionStore,
    private val passSettings: MvpdSettings,
    private val daoRegistry: DaoRegistry,
    private val viewingSession: ActiveVideoHolder,
    private val videoResolverProvider: VideoLoaderFactory,
    private val videoConfigurationProvider: VideoConfigProvider,
    private val uvpProxy: VideoPlayer,
    private val belsarioAdapterRegistration: CastLifecycleObserver,
    private val homeViewModel: DefaultHomeViewModel,
    private val analyticsTracker: AnalyticsTracker,
) : ProductionPlaybackStarter {
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Earlier subscriptions in disposables are cleared first, and a fresh subscriber is built per
     * call, so nothing from a previous start is reused.
     */
    override fun start(
        playbackData: PlaybackData,
        pipelineInterruptedListener: PlaybackCallback?
    ) {
        disposables.clear()
        val loader = videoResolverProvider.createLoader(playbackData.videoItem)
        val observer = PlaybackSubscriber(
            playbackData = playbackData,
            accessSettings = accessSettings,
            passSettings = passSettings,
            viewingSession = viewingSession,
            uvpProxy = uvpProxy,
            belsarioAdapterRegistration = belsarioAdapterRegistration,
            videoConfigurationProvider = videoConfigurationProvider,
            homeViewModel = homeViewModel,
            pipelineInterruptedListener = pipelineInterruptedListener,
            analyticsTracker = analyticsTracker
        )
        loader.load(observer)
    }

    override fun cancel() {
        disposables.clear()
    }

    /**
     * Inner so it can read the enclosing starter's appSettings, which createConfigSingle passes
     * into the session and the captions setting.
     */
    inner class PlaybackSubscriber(
        private val playbackData: PlaybackData,
        private val accessSettings: SessionStore,
        private val passSettings: MvpdSettings,
        private val viewingSession: ActiveVideoHolder,
        private val uvpProxy: VideoPlayer,
        private val belsarioAdapterRegistration: CastLifecycleObserver,
        private val videoConfigurationProvider: VideoConfigProvider,
        private val homeViewModel: DefaultHomeViewModel,
        private val pipelineInterruptedListener: PlaybackCallback?,
        private val analyticsTracker: AnalyticsTracker,
    ) : BaseHomeObserver(homeViewModel) {

        override fun onAuthFailed(e: Throwable) {
            // This is the only failure that keeps a pending playback, storing page id, item and
            // trigger as a VideoSelectionEvent; every other path here sets it to null.
            homeViewModel.setPendingPlayback(
                VideoSelectionEvent(
                    playbackData.pageId,
                    playbackData.videoItem,
                    playbackData.videoSelectionTrigger
                )
            )
            resetHomeState()
            this.homeViewModel.notifyVideoItem(playbackData.videoItem)
            pipelineInterruptedListener?.onPipelineInterrupted()
        }

        override fun onNetworkFailed(e: Throwable) {
            homeViewModel.setPendingPlayback(null)
            Logger.instance.error(e, "P+ Essential playback failure")
            resetHomeState()
            // Shows the essential-playback error with the premium upgrade message as its one
            // format argument, passing the MVPD id.
            homeViewModel.showMvpdError(
                StringResIds.ESSENTIAL_PLAYBACK_ERROR,
                arrayOf(accessSettings.premiumUpgradeMessage),
                passSettings.mvpdId
            )
            pipelineInterruptedListener?.onPipelineInterrupted()
        }

        override fun onNotEntitled(e: Throwable) {
            homeViewModel.setPendingPlayback(null)
            Logger.instance.error(e, "AuthZ failure")
            resetHomeState()
            // An authorization failure shows its message with no format arguments.
            this.homeViewModel.showMvpdError(
                StringResIds.AUTHZ_ERROR,
                null,
                passSettings.mvpdId
            )
            pipelineInterruptedListener?.onPipelineInterrupted()
        }

        override fun onUnknownError(e: Throwable) {
            homeViewModel.setPendingPlayback(null)
            Logger.instance.error(e, "Unknown failure")
            resetHomeState()
            if (e is ApiException) {
                val errorCode = e.errorCode
                // For an ApiException the code becomes the message argument: 465, 467 and 468 pick
                // the handled-code text, while any other code, such as 500, picks the generic text
                // with ["500"]; neither passes an MVPD id.
                when (errorCode) {
                    465, 467, 468 -> {
                        this.homeViewModel.showMvpdError(
                            StringResIds.HANDLED_ERROR_CODE,
                            arrayOf(errorCode.toString())
                        )
                    }

                    else -> {
                        this.homeViewModel.showMvpdError(
                            StringResIds.GENERIC_ERROR_CODE,
                            arrayOf(errorCode.toString())
                        )
                    }
                }
            } else {
                // Errors that are not ApiException get a fixed message with no code.
                this.homeViewModel.showMvpdError(StringResIds.UNKNOWN_ERROR)
            }
            pipelineInterruptedListener?.onPipelineInterrupted()
            // Runs last, after the listener has been told.
            ErrorHandler.handle(e)
        }

        override fun createConfigSingle(uriContext: UriContext): Single<VideoPlayer.VideoConfig> {
            Logger.instance.debug("--->URL: " + uriContext.uri)
            val videoItem: VideoItem = this.playbackData.videoItem
            // Writes the resolved URI into the shared video item, so later users of the same item
            // object see this URL.
            videoItem.url = uriContext.uri.toString()
            this.homeViewModel.setNetworkLogoUrl(uriContext.mvpdUrl)
            this.analyticsTracker.trackPageLoad()
            var heroItemData: PlaybackSession.HeroItemData? = null
            if (playbackData.isHeroItem) {
                // Hero data is built only for hero items: a user-selected trigger yields the
                // action "click" and any other trigger yields "autoplay", together with the item's
                // click text.
                val heroAction: String? =
                    if (PlaylistAdvance.USER_SELECTED
                            == playbackData.videoSelectionTrigger
                    ) "click" else "autoplay"
                heroItemData = PlaybackSession.HeroItemData(
                    heroAction,
                    clickText = playbackData.clickText
                )
            }
            // The session gathers the item, trigger, MVPD and session settings, app settings,
            // current page, the isBelsarioLaunched flag and station; non-hero items pass null hero
            // data.
            val playbackSession =
                PlaybackSession(
                    videoItem,
                    playbackData.videoSelectionTrigger,
                    passSettings,
                    accessSettings,
                    appSettings,
                    playbackData.isVideoSummaryReady,
                    analyticsTracker.currentPage,
                    playbackData.isBelsarioLaunched,
                    uriContext.station,
                    heroItemData = heroItemData
                )
            // The null check guards the target!! below; when a channel is set, its title and order
            // become the session's content tag and row index.
            if (!videoItem.channel.isNull) {
                videoItem.channel.target!!
                    .let { channel ->
                        playbackSession.contentTag = channel.title
                        playbackSession.rowIndex = channel.order
                    }
            }
            // Seeds the session with the player's current mute state and the app's caption
            // preference before the config is requested.
            playbackSession.playerData.setMuted(this.uvpProxy.isMuted)
            playbackSession.playerData.applySettings(appSettings.isCaptionsEnabled())
            // The config provider builds the config from the item and this session; the returned
            // Single is not subscribed here.
            return this.videoConfigurationProvider.getVideoConfig(videoItem, playbackSession)
        }

        override fun onConfigReady(videoConfig: VideoPlayer.VideoConfig) {
            // Clears the pending playback before anything else, just as every failure path except
            // auth does.
            homeViewModel.setPendingPlayback(null)

            this.uvpProxy.setCurrentVideo(videoConfig)
            this.homeViewModel.playVideoItem(playbackData.videoItem)
            val summary: VideoSummary? = playbackData.videoSummary
            // A summary, when present, is cast instead of the bare item.
            if (summary != null) {
                this.belsarioAdapterRegistration.castSummary(summary)
            } else {
                this.belsarioAdapterRegistration.castItem(playbackData.videoItem)
            }

            // A pending restore state makes the player restore instead of being marked ready and
            // started fresh.
            if (this.uvpProxy.getRestoreState().shouldRestore()) {
                this.uvpProxy.restore()
            } else {
                this.uvpProxy.setReady(true)
                this.uvpProxy.start()
            }

            val videoStartListener =
                object : PlayerControls.PlayerListenerAdapter() {
                    // The listener removes itself on the first onFirstFrame or onSessionEnd.
                    // Only onFirstFrame records the active video, so a session end arriving
                    // first means this listener never sets it.
                    override fun onFirstFrame() {
                        val video = ActiveVideo(
                            playbackData.pageId,
                            playbackData.videoItem
                        )
                        this@PlaybackSubscriber.viewingSession.setActiveVideo(video)
                        this@PlaybackSubscriber.uvpProxy.removeListener(this)
                    }

                    override fun onSessionEnd() {
                        this@PlaybackSubscriber.uvpProxy.removeListener(this)
                    }
                }
            this.uvpProxy.addListener(videoStartListener)
            // Home state is reset on success too, after the player and listener are set up.
            this.resetHomeState()
        }
    }
}
