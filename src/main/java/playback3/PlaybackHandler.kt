/*
 * Starts playback of a live event item and reports failures to the home view model. start() moves
 * the item through a single Rx chain (io, then main thread), activates it against the current
 * time, and loads the replay item for finished events; playItem then picks a loader path.
 * PlaybackCallback handles the loader's config and failure callbacks, and its onConfigReady passes
 * control to playLive. As a result, both paths end in LivePlaybackCallback, which drives the
 * player. The shared disposables hold at most the one start() subscription in flight, because both
 * start() and cancel() clear them.
 */
package playback3

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.analytics.AnalyticsTracker
import player.VideoPlayer
import app.api.ApiException
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.home.AbstractHomeViewModel
import app.home.DefaultHomeViewModel
import app.live.BaseHomeObserver
import app.live.LiveItemCountdown
import app.live.UvpProxyHook
import app.zenralix.MvpdSettings
import app.navigation.ActiveVideo
import app.navigation.ActiveVideoHolder
import app.pipeline.PipelineInterruptedListener
import playback2.UriContext
import playback2.VideoLoader
import playback2.VideoLoaderFactory
import app.playback5.PlaybackData
import app.playback5.PlaybackStarter
import app.preferences.AppSettings
import app.res.StringResIds
import app.video.config.VideoConfigProvider
import app.video.model.VideoItem
import cast.CastLifecycleObserver
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.items.LiveItem
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import app.support2.ErrorHandler
import app.support2.millisToSeconds
import logging.Logger
import player.control.VideoPlayer as PlayerControls
import player.control.PlaylistAdvance
import video.selection.VideoSelectionEvent
import videoplayback.PlaybackSession

class PlaybackHandler(val appSettings: AppSettings, val accessSettings: SessionStore, val passSettings: MvpdSettings, private val daoRegistry: DaoRegistry, val viewingSession: ActiveVideoHolder, private val videoResolverProvider: VideoLoaderFactory, private val videoConfigurationProvider: VideoConfigProvider, private val uvpProxy: VideoPlayer, private val belsarioAdapterRegistration: CastLifecycleObserver, private val homeViewModel: DefaultHomeViewModel, private val analyticsTracker: AnalyticsTracker) : PlaybackStarter{
    private val disposables = CompositeDisposable()

    /**
     * Base loader callback. Each failure hook resets home state, shows or keeps the right state,
     * and then calls the optional listener's onFailure.
     */
    private open inner class PlaybackCallback(private val playbackData: PlaybackData, homeViewModel: AbstractHomeViewModel, private val listener: PipelineInterruptedListener?) : BaseHomeObserver(homeViewModel) {
        override fun onConfigReady(videoConfig: VideoPlayer.VideoConfig) {
            playLive(playbackData, listener)
        }

        // Supplies the provider's default config with no playback session attached; the live
        // subclass overrides this to build a full session.
        override fun createConfigSingle(uriContext: UriContext): Single<VideoPlayer.VideoConfig> {
            Logger.debug("--->URL: ${uriContext.uri}")
            return Single.just(videoConfigurationProvider.createDefaultConfig())
        }

        // Unlike the other failures, this keeps a pending VideoSelectionEvent for the same page,
        // item and trigger rather than clearing it, so the selection stays recorded after the auth
        // failure.
        override fun onAuthFailed(t: Throwable) {
            homeViewModel.setPendingPlayback(VideoSelectionEvent(playbackData.pageId, playbackData.videoItem, playbackData.videoSelectionTrigger))
            resetHomeState()
            homeViewModel.notifyVideoItem(playbackData.videoItem)
            listener?.onFailure()
        }

        override fun onNetworkFailed(t: Throwable) {
            homeViewModel.setPendingPlayback(null)
            Logger.error(t, "Starter plan playback failure")
            resetHomeState()
            // A non-blank premium upgrade message is shown through errorUserPackage as its
            // argument; otherwise the generic error is shown. A null mvpdId is passed as an empty
            // string.
            if (!accessSettings.premiumUpgradeMessage.isBlank()) {
                homeViewModel.showMvpdError(StringResIds.errorUserPackage, arrayOf(accessSettings.premiumUpgradeMessage), passSettings.mvpdId ?: "")
            } else {
                homeViewModel.showMvpdError(StringResIds.errorGeneric, null, passSettings.mvpdId ?: "")
            }
            listener?.onFailure()
        }

        override fun onNotEntitled(t: Throwable) {
            homeViewModel.setPendingPlayback(null)
            Logger.error(t, "AuthZ failure")
            resetHomeState()
            homeViewModel.showMvpdError(StringResIds.errorGeneric, null, passSettings.mvpdId ?: "")
            listener?.onFailure()
        }

        override fun onUnknownError(t: Throwable) {
            homeViewModel.setPendingPlayback(null)
            Logger.error(t, "Unknown failure")
            resetHomeState()
            if (t is ApiException) {
                when (t.errorCode) {
                    // Codes 465, 467 and 468 use errorApiCode; any other ApiException code uses
                    // errorApiGeneric. Both receive the code as a string argument.
                    465, 467, 468 -> homeViewModel.showMvpdError(StringResIds.errorApiCode, arrayOf(t.errorCode.toString()))
                    else -> homeViewModel.showMvpdError(StringResIds.errorApiGeneric, arrayOf(t.errorCode.toString()))
                }
            } else {
                homeViewModel.showMvpdError(StringResIds.errorUnknown)
            }
            listener?.onFailure()
            // The throwable also reaches the global ErrorHandler, after the listener has been
            // told.
            ErrorHandler.handle(t)
        }
    }

    override fun start(playbackData: PlaybackData, listener: PipelineInterruptedListener?) {
        // Disposes any earlier start() chain, so an older request can no longer reach playItem
        // after a newer one begins.
        disposables.clear()
        disposables.add(Single.just(playbackData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // The cast throws ClassCastException for non-live items, and that error goes
                    // to ErrorConsumer. PlaybackRouter only sends LiveItem instances here.
                    val liveEvent = it.videoItem as LiveItem
                    // The current time is converted to seconds before it is compared with the
                    // event's schedule.
                    liveEvent.activateIfStarted(System.currentTimeMillis().millisToSeconds())
                    // Finished events resolve their replay item before playback
                    if ("post" == liveEvent.liveId) {
                        // The replay is looked up before playback so that
                        // LivePlaybackCallback.selectTargetItem can find postEventVideo already
                        // set.
                        liveEvent.postEventVideo = findItem(liveEvent.postEventVideoId)
                    }
                    it
                }
                .subscribe({
                    playItem(it, listener)
                }, ErrorConsumer(ErrorHandler)))
    }

    override fun cancel() {
        disposables.clear()
    }

    private fun playVod(playbackData: PlaybackData, listener: PipelineInterruptedListener?) {
        val loader = videoResolverProvider.createLoader(playbackData.videoItem)
        loader.load(PlaybackCallback(playbackData, homeViewModel, listener))
    }

    /**
     * Adds session building, player start and the pre-event countdown on top of the base failure
     * handling. It keeps its own copy of playbackData because the parent's copy is private.
     */
    private inner class LivePlaybackCallback(playbackData: PlaybackData, homeViewModel: AbstractHomeViewModel, private val analyticsTracker: AnalyticsTracker, listener: PipelineInterruptedListener?) : PlaybackCallback(playbackData, homeViewModel, listener) {
        private val playbackData: PlaybackData = playbackData
        private var pendingAd: LiveItemCountdown? = null
        /**
         * Fixed at construction time, so later changes to the live item's pre/post videos do not
         * affect this callback.
         */
        private val item: VideoItem = selectTargetItem(playbackData)

        /**
         * A "pre" event with preEventVideo null, or a "post" event with no postEventVideo, falls
         * back to the live item itself.
         */
        private fun selectTargetItem(playbackData: PlaybackData): VideoItem {
            val liveEvent = playbackData.videoItem as LiveItem
            return when (liveEvent.liveId) {
                "pre" -> {
                    Logger.debug("PreEvent: ---> %s", liveEvent.preEventVideo)
                    liveEvent.preEventVideo ?: liveEvent
                }
                "post" -> liveEvent.postEventVideo ?: liveEvent
                else -> liveEvent
            }
        }

        /**
         * Called by dispatchPreRollEvent before loader.load, so the countdown is in place by the
         * time onConfigReady runs.
         */
        fun setPendingAd(pendingAd: LiveItemCountdown?) {
            this.pendingAd = pendingAd
        }

        /**
         * Clears the pending selection first, then installs the config before playVideoItem and
         * before the cast update, so both use the new video.
         */
        override fun onConfigReady(videoConfig: VideoPlayer.VideoConfig) {
            homeViewModel.setPendingPlayback(null)
            uvpProxy.currentVideo = videoConfig
            homeViewModel.playVideoItem(item)
            if (playbackData.videoSummary != null) {
                belsarioAdapterRegistration.castSummary(playbackData.videoSummary)
            } else {
                belsarioAdapterRegistration.castItem(item)
            }
            // The countdown hook is attached only for "pre" events, and only when
            // dispatchPreRollEvent stored one.
            if ("pre" == (playbackData.videoItem as LiveItem).liveId) {
                pendingAd?.let {
                    uvpProxy.addListener(UvpProxyHook(it, uvpProxy, videoConfig))
                }
            }
            // A restorable player state resumes through restore(); otherwise the player is marked
            // ready and started from scratch.
            if (uvpProxy.restoreState.canRestore()) {
                uvpProxy.restore()
            } else {
                uvpProxy.setReady(true)
                uvpProxy.start()
            }
            // One-shot listener: records the active video once, then detaches
            uvpProxy.addListener(object : PlayerControls.PlayerListenerAdapter() {
                override fun onFirstFrame() {
                    viewingSession.activeVideo = ActiveVideo(playbackData.pageId, playbackData.videoItem)
                    uvpProxy.removeListener(this)
                }

                // Also detaches when the session ends without a first frame, so the listener does
                // not remain on the player.
                override fun onSessionEnd() {
                    uvpProxy.removeListener(this)
                }
            })
            resetHomeState()
        }

        override fun createConfigSingle(uriContext: UriContext): Single<VideoPlayer.VideoConfig> {
            Logger.debug("--->URL: ${uriContext.uri}")
            // The resolved URI is written onto the selected item, which is also the item passed to
            // getVideoConfig below.
            item.url = uriContext.uri.toString()
            homeViewModel.setNetworkLogoUrl(uriContext.mvpdUrl)
            analyticsTracker.trackPageLoad()
            // Hero items record how playback began: "click" when the trigger is USER_SELECTED, and
            // "autoplay" for any other trigger.
            val selectionInfo = if (playbackData.isHeroItem) {
                PlaybackSession.HeroItemData(if (PlaylistAdvance.USER_SELECTED == playbackData.videoSelectionTrigger) "click" else "autoplay", clickText = playbackData.clickText)
            } else {
                null
            }
            val session = PlaybackSession(item, playbackData.videoSelectionTrigger, passSettings, accessSettings, appSettings, playbackData.isVideoSummaryReady, analyticsTracker.getCurrentPage(), playbackData.isBelsarioLaunched, uriContext.station, PlaybackSession.createEventData(playbackData.videoItem as LiveItem), selectionInfo)
            // Content tag and row index come from the linked Channel's title and order, and are
            // left unset when there is no channel.
            if (!playbackData.videoItem.channel.isNull) {
                session.contentTag = (playbackData.videoItem.channel.target as Channel).title
                session.rowIndex = (playbackData.videoItem.channel.target as Channel).order
            }
            session.playerData.setMuted(uvpProxy.isMuted)
            session.playerData.applySettings(appSettings.isCaptionsEnabled())
            return videoConfigurationProvider.getVideoConfig(item, session)
        }
    }

    /**
     * Loads the item's activeVideo when it has one, otherwise the live item itself. The pre-roll
     * countdown is prepared before loading starts.
     */
    private fun playLive(playbackData: PlaybackData, pipelineInterruptedListener: PipelineInterruptedListener?) {
        val playItem = (playbackData.videoItem as LiveItem)
        val item = playItem.activeVideo ?: playItem
        val loader: VideoLoader = videoResolverProvider.createLoader(item)
        val liveCallback = LivePlaybackCallback(playbackData, homeViewModel, analyticsTracker, pipelineInterruptedListener)
        dispatchPreRollEvent(playbackData, liveCallback)
        loader.load(liveCallback)
    }

    /**
     * The countdown is stored only for a "pre" event whose start lies in the future. For example,
     * with eventStart 1000 and a current time of 900 seconds, it is stored; at 1000 or later, it
     * is not.
     */
    private fun dispatchPreRollEvent(playbackData: PlaybackData, listener: LivePlaybackCallback) {
        val videoItem = playbackData.videoItem as LiveItem
        if ("pre" == playbackData.videoItem.liveId && playbackData.videoItem.eventStart > System.currentTimeMillis().millisToSeconds()) {
            listener.setPendingAd(LiveItemCountdown(playbackData.videoItem, daoRegistry.settingsDao, homeViewModel))
        }
    }

    /**
     * The result is asserted non-null, so an unknown id throws inside start()'s map step and
     * reaches ErrorConsumer.
     */
    private fun findItem(itemId: String): VideoItem {
        return daoRegistry.settingsDao.findItemById(itemId)!!
    }

    private fun playItem(playbackData: PlaybackData, pipelineInterruptedListener: PipelineInterruptedListener?) {
        val item = playbackData.videoItem as LiveItem
        // Restricted events whose active video is another item go through the plain loader
        if (item.isRestricted() && item.activeVideo != item) {
            playVod(playbackData, pipelineInterruptedListener)
        } else {
            playLive(playbackData, pipelineInterruptedListener)
        }
    }

    /**
     * Passes stream errors from start() to the supplied ErrorHandler.
     */
    private class ErrorConsumer(private val errorHandler: ErrorHandler) : Consumer<Throwable> {

        override fun accept(error: Throwable) {
            errorHandler.handle(error)
        }
    }
}
