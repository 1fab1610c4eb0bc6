package app.player.video

import androidx.lifecycle.d0_2
import androidx.lifecycle.i_2
import androidx.lifecycle.t_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.y_2
import app.analytics.AnalyticsTracker
import app.analytics4.VideoPlayer
import app.cache.objectbox.DaoRegistry
import app.navigation.ActiveVideo
import app.navigation.ActiveVideoHolder
import app.pipeline.PlaybackListener
import app.pipeline.PlaybackPipeline
import app.preferences.AppSettings
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import dk.b_2
import ek.h_2
import fk.a_2
import hk.e_2
import j5.ErrorHandler
import j5.ResourceRepository
import mq.Logger
import playback.PlaybackData
import player.control.Player
import player.control.PlaylistAdvance
import videoplayback.PlaybackSession

class VideoViewModel(
    private val daoRegistry: DaoRegistry,
    private val uvpProxy: VideoPlayer,
    private val playbackPipeline: PlaybackPipeline,
    private val analyticsTracker: AnalyticsTracker,
    private val viewingSession: ActiveVideoHolder,
    private val appSettings: AppSettings,
    private val resourceRepository: ResourceRepository
) : VideoItemViewModel(), i_2 {

    private var currentVideoItem: VideoItemSummary? = null
    /**
     * Exposes the player itself as observable state for the UI.
     */
    private val playerState: y_2<Player> = d0_2(uvpProxy)
    private var isLoading: d0_2<Boolean> = d0_2(false)
    private var isBuffering: d0_2<Boolean> = d0_2(false)
    private var errorMessage: d0_2<String> = d0_2("")
    private var warningMessage: d0_2<String> = d0_2("")

    // Derived views of the backing state
    private val loadingLiveData: y_2<Boolean> = w0_2.a(w0_2.b(isLoading) { it })
    private val bufferingLiveData: y_2<Boolean> = w0_2.a(w0_2.b(isBuffering) { it })
    private val errorLiveData: y_2<String> = w0_2.a(w0_2.b(errorMessage) { it })
    private val warningLiveData: y_2<String> = w0_2.a(w0_2.b(warningMessage) { it })
    private var disposables = a_2()
    private var connectionListener = VideoPlayerPresenter(uvpProxy, this, resourceRepository)
    private var eventListener = object : Player.ListenerAdapter() {

        override fun onSeekEnd() {
            super.onSeekEnd()
            onLiveItemReady()
        }

        override fun onPause() {
            super.onPause()
            retryPlayback()
        }

        override fun onRelease() {
            super.onRelease()
            onLiveItemRefresh()
        }
    }
    private val playerEventListener = NextVideoTracker(
        playbackPipeline,
        daoRegistry,
        analyticsTracker,
        PlaybackCallback(
            uvpProxy,
            this,
            viewingSession,
            daoRegistry
        )
    )

    /**
     * Observers of playing state read the loading flag.
     */
    override fun observeIsPlaying(): y_2<Boolean> = loadingLiveData

    /**
     * Observers of readiness read the buffering flag.
     */
    override fun observeIsReady(): y_2<Boolean> = bufferingLiveData

    override fun observePlayerState(): y_2<Player> = playerState

    override fun getActiveVideoHolder(): ActiveVideoHolder = viewingSession

    override fun isPlaybackActive(): Boolean = appSettings.isPlaybackEnabled()

    override fun release() {
        // Without a summary there is nothing to resolve, so only a debug line is written.
        val summary = videoItemSummary ?: run {
            Logger.debug("unable to load video")
            return
        }
        // Loading happens only when the page has an autoplay video id; otherwise nothing is
        // subscribed.
        loadLiveItem(summary.pageId)?.l(b_2.c())?.m({
            // The live copy uses the live item's content id and forces the LIVE type.
            currentVideoItem = summary.copy(
                videoId = it.contentId,
                type = VideoType.LIVE.type
            )
            // Auto-play-only summaries play the live copy; others keep the original summary.
            val videoItem = if (summary.isAutoPlayOnly) {
                currentVideoItem
            } else {
                videoItemSummary
            }
            startPlayback(videoItem)
        }, ErrorHandler::handleError)?.let {
            disposables.a(it)
        }
    }

    fun getWarningMessage(): d0_2<String> = warningMessage

    fun getErrorMessage(): d0_2<String> = errorMessage

    fun getLoading(): d0_2<Boolean> = isLoading

    fun getBuffering(): d0_2<Boolean> = isBuffering

    override fun observeTitle(): y_2<String> = warningLiveData

    override fun observeSubtitle(): y_2<String> = errorLiveData

    /**
     * Enables and attaches the next-video tracker before resuming the player, paired with o().
     */
    override fun i(owner: t_2) {
        playerEventListener.isEnabled = true
        viewingSession.addListener(playerEventListener)
        uvpProxy.handleResume()
    }

    /**
     * Disables and detaches the tracker before pausing, mirroring i().
     */
    override fun o(owner: t_2) {
        playerEventListener.isEnabled = false
        viewingSession.removeListener(playerEventListener)
        uvpProxy.handlePause()
    }

    override fun onCleared() {
        // Clearing the active video stops other screens treating this one as playing.
        viewingSession.setActiveVideo(null)
    }

    fun retryPlayback() {
        // Prefers the playlist's next id when it is non-empty; it overwrites the summary's id.
        playlistNavigator?.nextVideoId?.takeIf { it.isNotEmpty() }?.let {
            videoItemSummary?.videoId = it
            startPlayback(videoItemSummary)
        }
            ?: currentVideoItem?.let {
                startPlayback(it)
            } ?: noVideoState.o(true)
    }

    override fun onDestroy(owner: t_2) {
        uvpProxy.handleDestroy()
    }

    override fun onStart(owner: t_2) {
        super.onStart(owner)
        // Listeners are added before the player starts so its early events are not missed.
        uvpProxy.addListener(connectionListener)
        uvpProxy.addListener(eventListener)
        uvpProxy.handleStart()
    }

    override fun onStop(owner: t_2) {
        // Disposes of all pending loads before the player is stopped.
        disposables.d()
        uvpProxy.handleStop()
    }

    private fun onLiveItemReady() {
        val videoItemSummary = videoItemSummary ?: return
        // Casts without a check; this path assumes the current item is a LiveItem.
        val liveItem = videoItem as LiveItem
        // The id is overwritten even when empty; playback only restarts for a non-empty id.
        videoItemSummary.videoId = liveItem.postEventVideoId
        if (liveItem.postEventVideoId.isNotEmpty())
            startPlayback(videoItemSummary)
    }

    private fun onLiveItemRefresh() {
        val videoItemSummary = videoItemSummary ?: return
        val liveItem = videoItem as LiveItem
        videoItemSummary.videoId = liveItem.postEventVideoId
        if (liveItem.postEventVideoId.isNotEmpty())
            startPlayback(videoItemSummary)
    }

    private fun loadLiveItem(pageId: String): h_2<LiveItem>? {
        // A missing page or autoplay id yields null instead of a load.
        val autoPlayVideoId = daoRegistry.searchDao.getPage(pageId)?.autoplayVideoId
        Logger.debug("autoPlayVideoId: $autoPlayVideoId")
        return autoPlayVideoId?.let {
            daoRegistry.settingsDao.getLiveItem(it, pageId, null)
        }
    }

    private fun loadDvrItem(videoItemSummary: VideoItemSummary): h_2<DvrSegmentItem> {
        return daoRegistry.settingsDao.getDvrSegmentItem(
            videoItemSummary.videoId,
            videoItemSummary.pageId,
            videoItemSummary.channelId
        )
    }

    private fun loadLiveItemFor(videoItemSummary: VideoItemSummary): h_2<LiveItem> {
        return daoRegistry.settingsDao.getLiveItem(
            videoItemSummary.videoId,
            videoItemSummary.pageId,
            videoItemSummary.channelId
        )
    }

    private fun loadVodItem(videoItemSummary: VideoItemSummary): h_2<VodItem> {
        return daoRegistry.settingsDao.getVodItem(
            videoItemSummary.videoId,
            videoItemSummary.pageId,
            videoItemSummary.channelId
        )
    }

    private fun startPlayback(videoItemSummary: VideoItemSummary?) {
        if (videoItemSummary == null) {
            Logger.debug("unable to load video")
            return
        }
        // Unknown types are loaded as VOD.
        val observable = when (videoItemSummary.type) {
            VideoType.LIVE.type -> loadLiveItemFor(videoItemSummary)
            VideoType.VOD.type -> loadVodItem(videoItemSummary)
            VideoType.DVR.type -> loadDvrItem(videoItemSummary)
            else -> loadVodItem(videoItemSummary)
        }
        observable.l(b_2.c())
            .m(
                e_2<VideoItem> {
                    // Binds the item before resolving so later callbacks see it.
                    bindVideoItem(it)
                    val videoConfig = PlaybackData(
                        it,
                        analyticsTracker.currentPage,
                        PlaylistAdvance.USER_SELECTED,
                        subtitle,
                        videoItemSummary.pageType,
                    )

                    // Each start builds a new callback bound to this view model.
                    playbackPipeline.startResolving(
                        videoConfig,
                        PlaybackCallback(
                            uvpProxy,
                            this,
                            viewingSession,
                            daoRegistry
                        )
                    )
                }, ErrorHandler::handleError
            ).let {
                disposables.a(it)
            }
    }

    class PlaybackCallback(
        private val uvpProxy: VideoPlayer,
        private val videoViewModel: VideoViewModel,
        private val viewingSession: ActiveVideoHolder,
        private val daoRegistry: DaoRegistry
    ) : PlaybackListener {

        /**
         * All four error kinds go to the same handler, and are dropped when it is null.
         */
        override fun onVideoResolveError(t: Throwable) {
            videoViewModel.errorHandler?.invoke(t)
        }

        override fun onSourceError(t: Throwable) {
            videoViewModel.errorHandler?.invoke(t)
        }

        override fun onPlaybackError(t: Throwable) {
            videoViewModel.errorHandler?.invoke(t)
        }

        override fun onUnknownError(t: Throwable) {
            videoViewModel.errorHandler?.invoke(t)
        }

        override fun onPlaybackReady(
            playbackData: PlaybackData,
            reportingData: PlaybackSession,
            videoConfig: VideoPlayer.VideoConfig
        ) {
            // Records the active video before the player receives its config.
            viewingSession.setActiveVideo(ActiveVideo(playbackData.pageId, playbackData.videoItem))

            uvpProxy.setCurrentVideo(videoConfig)
            val videoItem = playbackData.videoItem
            // Pre-event live items keep the loading and buffering flags unchanged and get a
            // countdown listener instead.
            if (videoItem is LiveItem &&
                videoItem.isPreEvent
            ) {
                Logger.debug("Registering pre-event countdown listener")
                uvpProxy.addListener(
                    LiveCountdownController(
                        videoItem,
                        uvpProxy,
                        videoConfig,
                        daoRegistry,
                        videoViewModel
                    )
                )
            } else {
                // Both flags clear before start so the UI no longer shows loading.
                videoViewModel.getLoading().m(false)
                videoViewModel.getBuffering().m(false)
            }
            Logger.debug("Starting playback")
            // Start runs on both paths, including the pre-event countdown case.
            uvpProxy.start()
        }
    }
}
