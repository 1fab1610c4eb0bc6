/*
 * Drives the carousel's preview playback through one shared player. Attaching the carousel or
 * scrolling schedules a timed autoplay of the current item on the main thread, while an explicit
 * selection starts user-selected playback right away. Pending timers live in playerDisposable, and
 * each player listener a preview attaches is recorded in trackedDisposables, so clearPlayback can
 * cancel timers, the pipeline and listeners together. Every entry point calls clearPlayback before
 * scheduling, so nothing from a previous item carries over. Listeners disable the item's view
 * model while frames tick and detach themselves on fullscreen, critical error or session end.
 */
package app.carousel

import androidx.collection.ArraySet
import app.analytics.AnalyticsTracker
import app.home.AbstractHomeViewModel
import app.playback4.PlaybackCallback
import app.playback4.VideoPlaybackController
import app.playback5.PlaybackData
import app.preferences.AppSettings
import app.rx.disposables.AbstractCompletableObserver
import app.scroll.ScrollState
import app.support2.ThrottleTimer
import app.video.VideoItemViewModel
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.LiveItem
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import player.control.PlaylistAdvance
import player.control.VideoFilter
import player.control.VideoPlayer
import player.control.VideoSource

/*
 * Coordinates hero carousel preview playback: delayed autoplay of the selected item,
 * playback on user selection, and cleanup of pending timers and player listeners.
 */
class HeroCarouselController(
    private val homeViewModel: AbstractHomeViewModel,
    private val uvpProxy: player.VideoPlayer,
    private val restrictionInfo: VideoFilter,
    private val analyticsTracker: AnalyticsTracker,
    private val playbackPipeline: VideoPlaybackController,
    private val compositeDisposable: CompositeDisposable,
    private val playlist: VideoSource,
    private val appSettings: AppSettings
) {
    /**
     * Records how the carousel reached its current item. With source AUTO, isFirstPage picks
     * between starting the playlist and moving to the next entry; any other source starts the
     * playlist.
     */
    data class CarouselContext(
        val isFirstPage: Boolean,
        val source: ScrollState
    )

    /**
     * The item whose preview this controller plays. Every scheduling path reads it at call time
     * and returns early while it is null.
     */
    var carouselItemViewModel: VideoItemViewModel? = null
        set(value) {
            // Assigning the same instance does nothing, so the enable calls below run only on a
            // real change.
            if (field == value) return
            // Both the outgoing and the incoming item end up enabled, so neither keeps the
            // disabled state a preview listener put on it.
            field?.setEnabled(true)
            field = value
            value?.setEnabled(true)
        }

    /**
     * Holds the pending preview and hide timers. clearPlayback only clears it, which leaves it
     * able to take new timers; onCarouselAttached swaps in a fresh one once it has been disposed.
     */
    private var playerDisposable = CompositeDisposable()
    /**
     * The 250 ms refresh timer started by playSelectedItem. It is disposed by clearPlayback, and
     * by the pipeline callback when playback is interrupted.
     */
    private var playbackDisposable: Disposable? = null
    /**
     * Stores player listeners. Each one is added just before its addListener call, so
     * clearPlayback can detach any that are still registered.
     */
    private val trackedDisposables = ArraySet<VideoPlayer.PlayerListener>()

    var isVisible: Boolean = false
        set(value) {
            if (isVisible == value) return
            field = value
        }

    var isEnabled: Boolean = true
        set(value) {
            if (isEnabled == value) return
            field = value
        }

    /**
     * Turning user playback on asks the player to resume muted. Turning it off re-enables the
     * item, withdraws the resume request and unmutes. These player calls run on every assignment,
     * because the equality check only guards the stored value.
     */
    var isUserPlaybackEnabledState: Boolean = false
        set(value) {
            if (!value) {
                carouselItemViewModel?.setEnabled(true)
                uvpProxy.setResumeRequested(false)
                uvpProxy.setMuted(false)
            }
            if (value) {
                uvpProxy.setResumeRequested(true)
                uvpProxy.setMuted(true)
            }
            if (isUserPlaybackEnabledState == value) return
            field = value
        }

    var isFocused: Boolean = false
        set(value) {
            if (isFocused == value) return
            field = value
            // Losing focus re-enables the current item, so it does not stay disabled by a preview
            // that was running.
            if (!value && carouselItemViewModel != null) {
                carouselItemViewModel!!.setEnabled(true)
            }
        }

    /**
     * Restarts the preview cycle for the current item. A playable item with user playback on and
     * no preroll plays after 1 s; otherwise a 3 s timer refreshes home content and releases the
     * playlist.
     */
    fun onCarouselAttached(carouselContext: CarouselContext) {
        val previousDisposable = playerDisposable
        // RxJava disposes anything added to a disposed CompositeDisposable at once, so the
        // composite is swapped for a new one here. This happens only while focused with user
        // playback enabled.
        if (previousDisposable.isDisposed() && isFocused && isUserPlaybackEnabledState) {
            compositeDisposable.remove(previousDisposable)
            playerDisposable = CompositeDisposable()
        }

        // Cancels the previous item's timers, pipeline request and listeners before anything new
        // is scheduled.
        clearPlayback()

        // A null item ends the call here, after the old playback has already been cleared.
        val viewModel: VideoItemViewModel? = carouselItemViewModel ?: return

        val videoItem: VideoItem? = viewModel!!.getVideoItem()
        if (videoItem == null) {
            return
        }
        // Uses the same tests as scheduleAutoplay: the item is not an upcoming live item,
        // restrictionInfo accepts it, and user playback is on.
        if (isPlayable(videoItem) && isUserPlaybackEnabledState) {
            val current = viewModel.getVideoItem()
            // An item that requires preroll falls through to the delayed hide instead of a
            // preview.
            if (current == null || !current.isRequiresPreroll()) {
                scheduleDelayedPlay(videoItem, viewModel, carouselContext, playerDisposable)
                return
            }
        }
        // Reached when the item is unplayable, user playback is off, or preroll is required.
        scheduleDelayedHide(playerDisposable)
    }

    fun clearPlayback() {
        // clear() cancels the timers but, unlike dispose(), leaves the composite usable for the
        // next schedule.
        playerDisposable.clear()
        playbackPipeline.cancelPlayback()
        // Listeners may already have detached themselves; each recorded one is still passed to
        // removeListener.
        for (listener in trackedDisposables) {
            uvpProxy.removeListener(listener)
        }
        trackedDisposables.clear()
        // The timer is disposed but the reference is kept, and disposing it again has no further
        // effect.
        val pb = playbackDisposable
        if (pb != null) {
            pb.dispose()
        }
    }

    /**
     * Handles an explicit user pick. Picking what is already playing only refreshes content. An
     * upcoming live item goes to the page's subtitle action. Any other item plays through the
     * pipeline while its view model is disabled.
     */
    fun playSelectedItem() {
        val selectedItem = carouselItemViewModel
        val selectedVideo = selectedItem?.getVideoItem()

        // Cast is on only for live items and off for everything else, including when nothing is
        // selected.
        homeViewModel.castEnabled = selectedVideo is LiveItem

        // When the selection matches the current video, only a refresh happens. This also applies
        // when both are null, and in that case no click is tracked.
        if (homeViewModel.getCurrentVideo() == carouselItemViewModel?.getVideoItem()) {
            homeViewModel.refreshContent()
            if (selectedVideo != null) {
                analyticsTracker.trackItemClick(selectedVideo.sortOrder(), true)
            }
            return
        }

        // Reached with no item only when a current video exists, so nothing is cleared or played.
        if (selectedVideo == null) {
            return
        }

        clearPlayback()

        // An upcoming live item is not played; it is passed to the subtitle action if the page
        // sets one.
        if (selectedVideo is LiveItem) {
            if ("upcoming" == selectedVideo.liveId) {
                notifyUpcomingVideo(selectedVideo)
                return
            }
        }

        // The item stays disabled during playback. onPipelineInterrupted, losing focus or turning
        // off user playback enables it again.
        carouselItemViewModel?.setEnabled(false)
        playbackDisposable?.dispose()

        // Refreshes home content 250 ms later on the main thread. An interrupted pipeline can
        // cancel this if it has not fired yet.
        playbackDisposable =
            Completable.timer(250L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(Completable.fromAction { homeViewModel.refreshContent() })
                .subscribe()

        // A user pick always uses USER_SELECTED, unlike the context-based choice made by the timed
        // previews.
        val advance = PlaylistAdvance.USER_SELECTED
        val moduleId = homeViewModel.defaultPageId
        val track = analyticsTracker.getCurrentPage()
        val allowCast = homeViewModel.autoPlayEnabled
        val playerName = "hero carousel"
        // A missing action label becomes empty, which gives "hero carousel - " as the label.
        val label = carouselItemViewModel?.getActionLabel() ?: ""
        val label2 = "$playerName - $label"

        analyticsTracker.trackItemClick(selectedVideo.sortOrder(), true)

        // allowCast follows autoPlayEnabled here, while scheduleDelayedPlay always passes false.
        val playbackData =
            PlaybackData(
                selectedVideo,
                allowCast,
                track,
                advance,
                moduleId,
                true,
                label2
            )

        playbackPipeline.playVideoWithListener(
            playbackData,
            object : PlaybackCallback {
                // Undoes the selection's side effects: the pending refresh is cancelled and the
                // item is enabled again.
                override fun onPipelineInterrupted() {
                    playbackDisposable?.dispose()
                    carouselItemViewModel?.setEnabled(true)
                }
            }
        )
    }

    /**
     * Works like the attached path, with four differences: a 200 ms delay, no hide fallback, no
     * preview on devices whose performance class is below 4, and nothing scheduled for an item
     * that fails the checks.
     */
    fun scheduleAutoplay(carouselContext: CarouselContext) {
        clearPlayback()

        val viewModel: VideoItemViewModel? = carouselItemViewModel ?: return

        val videoItem: VideoItem? = viewModel!!.getVideoItem()
        if (videoItem == null) {
            return
        }
        if (isPlayable(videoItem) && isUserPlaybackEnabledState) {
            val current = viewModel.getVideoItem()
            if (current == null || !current.isRequiresPreroll()) {
                // For example, class 3 returns here without scheduling, while class 4 goes on to
                // the timer.
                if (appSettings.getDevicePerformanceClass() < 4) {
                    return
                }

                // The timer goes into playerDisposable so clearPlayback can cancel it before it
                // fires.
                playerDisposable.add(
                    Completable.timer(200L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : AbstractCompletableObserver(playerDisposable) {
                            override fun runOnComplete() {
                                // This listener has no grace timer. It ends only on fullscreen,
                                // critical error or session end.
                                val listener: VideoPlayer.PlayerListener =
                                    object : VideoPlayer.PlayerListenerAdapter() {
                                        // Disables the item on each progress tick; once the home
                                        // screen shows fullscreen video, re-enables it and
                                        // detaches this listener.
                                        override fun onProgressTick() {
                                            if (viewModel.isEnabled()) {
                                                viewModel.setEnabled(false)
                                            }
                                            if (homeViewModel.isFullscreenVideo()) {
                                                viewModel.setEnabled(true)
                                                uvpProxy.removeListener(this)
                                            }
                                        }

                                        // A critical error ends the preview: the item is re-enabled
                                        // and the listener detaches itself.
                                        override fun onCriticalError(exception: Exception) {
                                            viewModel.setEnabled(true)
                                            uvpProxy.removeListener(this)
                                        }

                                        override fun onSessionEnd() {
                                            uvpProxy.removeListener(this)
                                        }
                                    }
                                // Recorded before it is attached, so clearPlayback can detach it
                                // later.
                                trackedDisposables.add(listener)
                                uvpProxy.addListener(listener)

                                // Example: source AUTO on a page other than the first gives
                                // NEXT_IN_PLAYLIST. AUTO on the first page, or any other source,
                                // gives AUTO_PLAYLIST_START.
                                val advance =
                                    when (carouselContext.source) {
                                        ScrollState.AUTO ->
                                            if (carouselContext.isFirstPage) {
                                                PlaylistAdvance.AUTO_PLAYLIST_START
                                            } else {
                                                PlaylistAdvance.NEXT_IN_PLAYLIST
                                            }
                                        else -> PlaylistAdvance.AUTO_PLAYLIST_START
                                    }
                                val moduleId = homeViewModel.defaultPageId
                                val track = analyticsTracker.getCurrentPage()
                                // Cast permission follows autoPlayEnabled, as it does for user
                                // picks.
                                val allowCast = homeViewModel.autoPlayEnabled
                                val label = "hero carousel - ${viewModel.getActionLabel()}"

                                val playbackData =
                                    PlaybackData(
                                        videoItem,
                                        allowCast,
                                        track,
                                        advance,
                                        moduleId,
                                        true,
                                        label
                                    )
                                // Plays without a callback. The item is re-enabled only by its
                                // listener, on a critical error or fullscreen, or by the setters.
                                playbackPipeline.playVideo(playbackData)
                            }
                        })
                )
            }
        }
    }

    /**
     * Does nothing when the page has no subtitle action set.
     */
    private fun notifyUpcomingVideo(liveItem: LiveItem) {
        val liveItemCallback = homeViewModel.subtitleClickAction
        if (liveItemCallback != null) {
            liveItemCallback.invoke(homeViewModel.defaultPageId, liveItem)
        }
    }

    /**
     * Upcoming live items are never playable; every other item is decided by restrictionInfo.
     */
    private fun isPlayable(videoItem: VideoItem): Boolean {
        if (videoItem is LiveItem) {
            if ("upcoming" == videoItem.liveId) {
                return false
            }
        }
        return restrictionInfo.accepts(videoItem)
    }

    /**
     * After 3 s, tracks a click at position 0 with false, but only if the playlist still holds an
     * item. It then refreshes content and releases the playlist either way.
     */
    private fun scheduleDelayedHide(playerDisposable: CompositeDisposable) {
        playerDisposable.add(
            Completable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AbstractCompletableObserver(playerDisposable) {
                    override fun runOnComplete() {
                        if (playlist.videoItem != null) {
                            analyticsTracker.trackItemClick(0, false)
                        }
                        homeViewModel.refreshContent()
                        playlist.release()
                    }
                })
        )
    }

    private fun scheduleDelayedPlay(
        videoItem: VideoItem,
        viewModel: VideoItemViewModel,
        carouselContext: CarouselContext,
        playerDisposable: CompositeDisposable
    ) {
        playerDisposable.add(
            Completable.timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AbstractCompletableObserver(playerDisposable) {
                    override fun runOnComplete() {
                        // Works like the scheduleAutoplay listener, plus a volume-driven grace
                        // window that closes out the preview when it lapses.
                        val listener: VideoPlayer.PlayerListener =
                            object : VideoPlayer.PlayerListenerAdapter() {
                                // Time since the last onVolumeChange; once it elapses the preview
                                // ends
                                private val fullscreenGracePeriod: ThrottleTimer =
                                    ThrottleTimer(5000L)

                                // Each volume event restarts the 5000 ms grace window, for example
                                // a volume change at t=0 keeps the preview alive until t=5000 ms.
                                override fun onVolumeChange() {
                                    fullscreenGracePeriod.startTime = System.currentTimeMillis()
                                }

                                override fun onProgressTick() {
                                    if (viewModel.isEnabled()) {
                                        viewModel.setEnabled(false)
                                    }
                                    if (homeViewModel.isFullscreenVideo()) {
                                        viewModel.setEnabled(true)
                                        uvpProxy.removeListener(this)
                                    }
                                    if (fullscreenGracePeriod.hasExpired()) {
                                        // The ending is tracked and content refreshed only while
                                        // still focused with user playback on; otherwise the
                                        // listener just detaches.
                                        if (isUserPlaybackEnabledState && isFocused) {
                                            analyticsTracker.trackItemClick(
                                                videoItem.sortOrder(),
                                                false
                                            )
                                            homeViewModel.refreshContent()
                                        }
                                        uvpProxy.removeListener(this)
                                    }
                                }

                                override fun onCriticalError(exception: Exception) {
                                    viewModel.setEnabled(true)
                                    uvpProxy.removeListener(this)
                                }

                                override fun onSessionEnd() {
                                    uvpProxy.removeListener(this)
                                }
                            }
                        trackedDisposables.add(listener)
                        uvpProxy.addListener(listener)

                        // Same choice as in scheduleAutoplay: only AUTO on a page after the first
                        // advances to the next entry.
                        val startingPlaylist =
                            when (carouselContext.source) {
                                ScrollState.AUTO ->
                                    if (carouselContext.isFirstPage) {
                                        PlaylistAdvance.AUTO_PLAYLIST_START
                                    } else {
                                        PlaylistAdvance.NEXT_IN_PLAYLIST
                                    }
                                else -> PlaylistAdvance.AUTO_PLAYLIST_START
                            }
                        val moduleId = homeViewModel.defaultPageId
                        val track = analyticsTracker.getCurrentPage()
                        // Previews from the attached path never allow cast, regardless of
                        // autoPlayEnabled.
                        val allowCast = false
                        val label = "hero carousel - ${viewModel.getActionLabel()}"

                        val playbackData =
                            PlaybackData(
                                videoItem,
                                allowCast,
                                track,
                                startingPlaylist,
                                moduleId,
                                true,
                                label
                            )
                        playbackPipeline.playVideo(playbackData)
                    }
                })
        )
    }
}
