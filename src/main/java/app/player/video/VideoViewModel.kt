/*
 * Drives video playback for a screen by turning the base class's video summary into a live, VOD or
 * DVR item from the local DAOs and passing it to the playback pipeline. Loading, buffering and
 * message state are exposed as LiveData. Lifecycle calls must pair up: onStart attaches the player
 * listeners, and onStop detaches them and drops pending lookups. onResume and onPause attach and
 * detach the next-video tracker on the viewing session. Player events (seek end, content end,
 * release) lead back into startPlayback, and PlaybackCallback finishes each start by recording the
 * active video, configuring the player and starting it.
 */
package app.player.video

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.analytics.AnalyticsTracker
import app.analytics.currentPage
import player.VideoPlayer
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
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import app.support2.ErrorHandler
import app.support2.ResourceRepository
import logging.Logger
import playback.PlaybackData
import player.control.VideoPlayer as Player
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
) : VideoItemViewModel(), DefaultLifecycleObserver {

    /**
     * Summary rebuilt in loadAndPlay from the page's autoplay live item, and null if no live item
     * was found; retryPlayback replays it when the playlist has no next video.
     */
    private var currentVideoItem: VideoItemSummary? = null
    private val playerState: LiveData<Player> = MutableLiveData(uvpProxy)
    /**
     * Backing state that PlaybackCallback writes with postValue, so it can be updated from any
     * thread; the getters below hand out these mutable objects directly.
     */
    internal var isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    internal var isBuffering: MutableLiveData<Boolean> = MutableLiveData(false)
    internal var errorMessage: MutableLiveData<String> = MutableLiveData("")
    internal var warningMessage: MutableLiveData<String> = MutableLiveData("")

    // Derived views of the backing state
    private val loadingLiveData: LiveData<Boolean> = isLoading.map { it }.distinctUntilChanged()
    /**
     * distinctUntilChanged drops repeated values, so setting true twice notifies observers only
     * once.
     */
    private val bufferingLiveData: LiveData<Boolean> = isBuffering.map { it }.distinctUntilChanged()
    private val errorLiveData: LiveData<String> = errorMessage.map { it }.distinctUntilChanged()
    private val warningLiveData: LiveData<String> = warningMessage.map { it }.distinctUntilChanged()
    /**
     * Holds every lookup subscription; onStop clears it, cancelling lookups still in flight, and
     * it stays usable for later subscriptions.
     */
    private var disposables = CompositeDisposable()
    /** Set when there is no video left to play. */
    val noVideoState = MutableLiveData(false)
    /** The player counts as ready once it is no longer loading. */
    internal val isPlayerReady: LiveData<Boolean> get() = loading.map { it == false }
    /**
     * Added to the player in onStart and removed in onStop, together with eventListener.
     */
    private var connectionListener = VideoPlayerPresenter(uvpProxy, this, resourceRepository)
    /**
     * Feeds player events back into this class: seek end and release play a live item's post-event
     * video, and content end calls retryPlayback.
     */
    private var eventListener = object : Player.PlayerListenerAdapter() {

        override fun onSeekEnd() {
            super.onSeekEnd()
            onLiveItemReady()
        }

        override fun onContentEnd() {
            super.onContentEnd()
            retryPlayback()
        }

        override fun onRelease() {
            super.onRelease()
            onLiveItemRefresh()
        }
    }
    /**
     * Attached to the viewing session only between onResume and onPause, and uses its own
     * PlaybackCallback instance.
     */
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
     * observeIsPlaying returns the loading stream and observeIsReady returns the buffering stream,
     * both deduplicated.
     */
    override fun observeIsPlaying(): LiveData<Boolean> = loadingLiveData

    override fun observeIsReady(): LiveData<Boolean> = bufferingLiveData

    override fun observePlayerState(): LiveData<Player> = playerState

    override fun getViewingSession(): ActiveVideoHolder = viewingSession

    override fun isPlaybackActive(): Boolean = appSettings.isPlaybackEnabled()

    /**
     * Looks up an autoplay live item for the summary's page first; when one is found,
     * isAutoPlayOnly chooses between the rebuilt live summary and the original one, and
     * currentVideoItem is kept either way for retryPlayback.
     */
    override fun loadAndPlay() {
        val summary = videoItemSummary ?: run {
            Logger.debug("unable to load video")
            return
        }
        // A page without an autoplay live item plays the summary as given.
        (loadLiveItem(summary.pageId) ?: Maybe.empty()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Example: a summary for page P whose live item has contentId L becomes a copy with
            // videoId L and the LIVE type string, other fields unchanged.
            currentVideoItem = summary.copy(
                videoId = it.contentId,
                type = VideoType.LIVE.type
            )
            val videoItem = if (summary.isAutoPlayOnly) {
                currentVideoItem
            } else {
                videoItemSummary
            }
            startPlayback(videoItem)
        }, ErrorHandler::handle, { startPlayback(summary) }).let {
            disposables.add(it)
        }
    }

    fun getWarningMessage(): MutableLiveData<String> = warningMessage

    fun getErrorMessage(): MutableLiveData<String> = errorMessage

    override val loading: MutableLiveData<Boolean> get() = isLoading

    fun getBuffering(): MutableLiveData<Boolean> = isBuffering

    /**
     * The title follows warningMessage, and the subtitle and countdown follow errorMessage.
     */
    override fun observeTitle(): LiveData<String> = warningLiveData

    override fun observeSubtitle(): LiveData<String> = errorLiveData

    // LiveCountdownController writes the countdown text into errorMessage.
    override fun observeCountdown(): LiveData<String> = errorLiveData

    /**
     * Enables and attaches the next-video tracker before resuming the player, paired with onPause().
     */
    override fun onResume(owner: LifecycleOwner) {
        playerEventListener.isEnabled = true
        viewingSession.addListener(playerEventListener)
        uvpProxy.handleResume()
    }

    /**
     * Disables and detaches the tracker before pausing, mirroring onResume().
     */
    override fun onPause(owner: LifecycleOwner) {
        playerEventListener.isEnabled = false
        viewingSession.removeListener(playerEventListener)
        uvpProxy.handlePause()
    }

    /**
     * Clears the active video so the shared holder no longer points at this item once the view
     * model is discarded.
     */
    override fun onCleared() {
        viewingSession.setActiveVideo(null)
    }

    /**
     * Runs on content end, in priority order: a non-empty next id from playlistNavigator written
     * into the summary, then currentVideoItem, then noVideoState. Each let yields Unit, so a later
     * branch runs only when the earlier one has no value, even if startPlayback then finds no
     * summary.
     */
    fun retryPlayback() {
        playlistNavigator?.getNextVideoId()?.takeIf { it.isNotEmpty() }?.let {
            videoItemSummary?.videoId = it
            startPlayback(videoItemSummary)
        }
            ?: currentVideoItem?.let {
                startPlayback(it)
            } ?: noVideoState.setValue(true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        uvpProxy.handleDestroy()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        uvpProxy.addListener(connectionListener)
        uvpProxy.addListener(eventListener)
        uvpProxy.handleStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        // Clearing first keeps pending lookups from starting playback after the player has
        // stopped.
        disposables.clear()
        uvpProxy.removeListener(connectionListener)
        uvpProxy.removeListener(eventListener)
        uvpProxy.handleStop()
    }

    private fun bindVideoItem(item: VideoItem) {
        videoItem = item
    }

    /**
     * Runs on seek end. The summary's id is set to the post-event id before the empty check, so an
     * empty id still replaces it, and then nothing is started.
     */
    private fun onLiveItemReady() {
        val videoItemSummary = videoItemSummary ?: return
        // Returns early when the current item is not a LiveItem.
        val liveItem = videoItem as? LiveItem ?: return
        videoItemSummary.videoId = liveItem.postEventVideoId
        if (liveItem.postEventVideoId.isNotEmpty())
            startPlayback(videoItemSummary)
    }

    /**
     * Same steps as onLiveItemReady, run when the player reports a release.
     */
    private fun onLiveItemRefresh() {
        val videoItemSummary = videoItemSummary ?: return
        val liveItem = videoItem as? LiveItem ?: return
        videoItemSummary.videoId = liveItem.postEventVideoId
        if (liveItem.postEventVideoId.isNotEmpty())
            startPlayback(videoItemSummary)
    }

    /**
     * Returns null, not an empty Maybe, when the page or its autoplay id is missing; loadAndPlay
     * turns that into an empty Maybe. The channel argument is passed as null.
     */
    private fun loadLiveItem(pageId: String): Maybe<LiveItem>? {
        val autoPlayVideoId = daoRegistry.searchDao.getPage(pageId)?.autoplayVideoId
        Logger.debug("autoPlayVideoId: $autoPlayVideoId")
        return autoPlayVideoId?.let {
            daoRegistry.settingsDao.findLiveItem(it, pageId, null)
        }
    }

    private fun loadDvrItem(videoItemSummary: VideoItemSummary): Maybe<DvrSegmentItem> {
        return daoRegistry.settingsDao.findDvrSegment(
            videoItemSummary.videoId,
            videoItemSummary.pageId,
            videoItemSummary.channelId
        )
    }

    private fun loadLiveItemFor(videoItemSummary: VideoItemSummary): Maybe<LiveItem> {
        return daoRegistry.settingsDao.findLiveItem(
            videoItemSummary.videoId,
            videoItemSummary.pageId,
            videoItemSummary.channelId
        )
    }

    private fun loadVodItem(videoItemSummary: VideoItemSummary): Maybe<VodItem> {
        return daoRegistry.settingsDao.findVodItem(
            videoItemSummary.videoId,
            videoItemSummary.pageId,
            videoItemSummary.channelId
        )
    }

    /**
     * The type string picks the DAO lookup, and unknown types are treated as VOD. An empty lookup
     * result has no completion handler, so nothing plays and no state changes.
     */
    private fun startPlayback(videoItemSummary: VideoItemSummary?) {
        if (videoItemSummary == null) {
            Logger.debug("unable to load video")
            return
        }
        val observable = when (videoItemSummary.type) {
            VideoType.LIVE.type -> loadLiveItemFor(videoItemSummary)
            VideoType.VOD.type -> loadVodItem(videoItemSummary)
            VideoType.DVR.type -> loadDvrItem(videoItemSummary)
            else -> loadVodItem(videoItemSummary)
        }
        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<VideoItem> {
                    bindVideoItem(it)
                    // Each start is marked as user selected and carries the tracker's current
                    // page, the base class subtitle and the summary's page type.
                    val videoConfig = PlaybackData(
                        it,
                        analyticsTracker.currentPage,
                        PlaylistAdvance.USER_SELECTED,
                        subtitle,
                        videoItemSummary.pageType,
                    )

                    // A new PlaybackCallback is created for each start, and the resolution results
                    // come back through it.
                    playbackPipeline.startResolving(
                        videoConfig,
                        PlaybackCallback(
                            uvpProxy,
                            this,
                            viewingSession,
                            daoRegistry
                        )
                    )
                }, ErrorHandler::handle
            ).let {
                disposables.add(it)
            }
    }

    /**
     * Receives pipeline results for one start: each error kind goes to the view model's
     * errorHandler when it is set, and readiness configures and starts the player.
     */
    class PlaybackCallback(
        private val uvpProxy: VideoPlayer,
        private val videoViewModel: VideoViewModel,
        private val viewingSession: ActiveVideoHolder,
        private val daoRegistry: DaoRegistry
    ) : PlaybackListener {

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
            viewingSession.setActiveVideo(ActiveVideo(playbackData.pageId, playbackData.videoItem))

            uvpProxy.setCurrentVideo(videoConfig)
            val videoItem = playbackData.videoItem
            // A pre-event live item gets a countdown listener and leaves loading and buffering
            // unchanged; any other item sets both to false.
            if (videoItem is LiveItem &&
                videoItem.isPreEvent()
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
                videoViewModel.loading.postValue(false)
                videoViewModel.getBuffering().postValue(false)
            }
            Logger.debug("Starting playback")
            // Playback starts in both branches, after any countdown listener has been attached.
            uvpProxy.start()
        }
    }
}
