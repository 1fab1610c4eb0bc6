/*
 * Drives the home screen's video state from player callbacks: it writes loading, error,
 * elapsed-time and description flags into the home view model, moves the playlist on content, ad
 * and seek events, and turns critical errors into a retry or a locked error message. A
 * VideoRetryPacer owns retry timing, and its two handlers act only when the callback's config is
 * still the player's current video and canRetryPlayback() is false. Most callbacks do nothing
 * until setFullscreen(true) sets the active flag. onStart restarts the pacer, and onStop disposes
 * it and unregisters the home-section listener that onFirstFrame adds.
 */
package app.home

import androidx.databinding.Observable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import avia.DAIResourceConfiguration
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.commonui.widgets.home.HomeView
import com.google.android.exoplayer2.PlaybackException
import player.VideoPlayer as VideoPlayerProxy
import player.VideoPlayer.VideoConfig
import app.analytics4.VideoRetryPacer
import player.control.PlaylistAdvance
import player.control.VideoPlayer
import app.support2.ResourceRepository
import app.res.AttrIds
import app.res.StringResIds
import java.util.concurrent.TimeUnit
import timber.log.Timber

class HomeVideoPlayerPresenter(
    private val videoPlayerProxy: VideoPlayerProxy,
    private val homeViewModel: DefaultHomeViewModel,
    private val resourceRepository: ResourceRepository
) : VideoPlayer.PlayerListenerAdapter(), DefaultLifecycleObserver {
    
    /**
     * Fed a config by retryOrFallback, reset on every progress tick, restarted in onStart and
     * disposed in onStop.
     */
    private val videoConfigFlow: VideoRetryPacer = VideoRetryPacer()
    
    // player events are only handled while this presenter is active
    private var active: Boolean = false
    
    init {
        videoConfigFlow.apply {
            
            // Installed as the pacer's retry handler: requests a reload with argument false when
            // the given config is still current and canRetryPlayback() returns false; callbacks
            // for a config that has since been replaced are ignored.
            class VideoConfigChangeHandler : (VideoConfig) -> Unit {
                override fun invoke(videoConfig: VideoConfig) {
                    val currentVideo = videoPlayerProxy.getCurrentVideo()
                    if (videoConfig == currentVideo) {
                        if (!videoPlayerProxy.canRetryPlayback()) {
                            videoPlayerProxy.requestReload(false)
                        }
                    }
                }
            }
            
            // Installed as the pacer's first-retry handler; under the same current-video and
            // canRetryPlayback() checks it gives up and goes to showLiveFallback.
            class VideoConfigErrorHandler : (VideoConfig) -> Unit {
                override fun invoke(videoConfig: VideoConfig) {
                    val currentVideo = videoPlayerProxy.getCurrentVideo()
                    if (videoConfig == currentVideo) {
                        if (!videoPlayerProxy.canRetryPlayback()) {
                            Timber.d("Unable to play video after re-attempts. Shut the player down.")
                            showLiveFallback()
                        }
                    }
                }
            }
            
            setRetryHandler(VideoConfigChangeHandler())
            setFirstRetryHandler(VideoConfigErrorHandler())
        }
    }
    
    /**
     * Re-applies control modes when the view model reports a homeSection change; other property
     * ids are ignored. Added in onFirstFrame, removed in onSessionEnd and onStop.
     */
    private val pageChangeListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (AttrIds.homeSection == propertyId) {
                applyHomeViewState()
            }
        }
    }
    
    /**
     * A LiveItem headline is run through the live title format string; any other item yields its
     * plain headline, and no active item yields an empty string.
     */
    private fun getLiveTitle(): String {
        val item = homeViewModel.getActiveVideoItem()
        return if (item is LiveItem) {
            resourceRepository.getFormattedString(StringResIds.liveTitleFormat, item.getHeadline())
        } else {
            item?.getHeadline() ?: ""
        }
    }
    
    /**
     * Ends playback: the player is stopped and released, force-pause is set on the view model, and
     * the videoUnavailable string is shown as a visible overlay message.
     */
    private fun showLiveFallback() {
        releasePlayer()
        homeViewModel.setPlaybackLocked(true)
        homeViewModel.showErrorMessage(resourceRepository.getString(StringResIds.videoUnavailable))
    }
    
    /**
     * Without a current video nothing happens. A live video that has a fallback video goes
     * straight to showLiveFallback; every other video is handed to the pacer, whose handlers later
     * choose between reload and giving up.
     */
    private fun retryOrFallback() {
        val videoModel = videoPlayerProxy.getCurrentVideo() ?: return
        if (videoModel.isLive && videoModel.fallbackVideo != null) {
            showLiveFallback()
        } else {
            videoConfigFlow.submit(videoModel)
        }
    }
    
    private fun releasePlayer() {
        videoPlayerProxy.stopAndRelease()
    }
    
    /**
     * START turns start mode on and fullscreen off, FULLSCREEN_VIDEO does the reverse, and any
     * other section leaves the controls as they are.
     */
    private fun applyHomeViewState() {
        when (homeViewModel.getHomeSection()) {
            HomeView.Mode.START -> videoPlayerProxy.controls().apply {
                setStartMode(true)
                setFullscreenMode(false)
            }
            HomeView.Mode.FULLSCREEN_VIDEO -> videoPlayerProxy.controls().apply {
                setStartMode(false)
                setFullscreenMode(true)
            }
            else -> Unit
        }
    }
    
    private fun updateProgress(position: Long) {
        val innerDuration = videoPlayerProxy.contentDuration
        // Both values are clamped at zero; with duration 60000 and position 55000, remaining is
        // 5000.
        val videoTimeRemaining: Long = Math.max(0, innerDuration - position)
        val elapsedTime = Math.max(position, 0)
            if (!videoPlayerProxy.isCompleted) {
            homeViewModel.setSeekPosition(innerDuration)
            homeViewModel.setElapsedTime(elapsedTime)
        }
        
        // Near the end and not signed in, e.g. duration 60000 and position 55000 (remaining 5000 ≤
        // 8000): loading goes off and error visible goes on, with the live title as description
        // when the video title is empty. The duration -1 check matters because remaining is
        // clamped to 0, so a -1 duration would otherwise always land here.
        if (videoTimeRemaining <= 8 * 1000 && innerDuration != -1L && !homeViewModel.isSubscribed()) {
            if (homeViewModel.getVideoTitle().isEmpty()) {
                homeViewModel.setDescription(getLiveTitle())
            }
            homeViewModel.setLoading(false)
            homeViewModel.setErrorVisible(true)
        } else if (position < 8 * 1000 && position != -1L && !homeViewModel.isSubscribed()) {
            homeViewModel.setDescription("")
            homeViewModel.setLoading(true)
            homeViewModel.setErrorVisible(false)
        } else {
            homeViewModel.setDescription("")
            homeViewModel.setLoading(false)
            homeViewModel.setErrorVisible(false)
        }
    }
    
    /**
     * Plays the live item's post-event video on the default page as a user selection; this runs
     * even when the presenter is not active.
     */
    override fun onSeekEnd() {
        super.onSeekEnd()
        // Returns early when the current item is not a LiveItem.
        val liveItem = homeViewModel.getPlaybackSessionController().getCurrentItem() as? LiveItem ?: return
        val pageId = homeViewModel.getDefaultPageId()
        val videoId = liveItem.getPostEventVideoId()
        homeViewModel.playVideoById(pageId, videoId, PlaylistAdvance.USER_SELECTED)
    }
    
    override fun onContentStart() {
        if (!active) return
        homeViewModel.setPlaybackStarted(false)
        homeViewModel.setLoading(false)
        homeViewModel.setErrorVisible(false)
    }
    
    /**
     * Not gated by active; each first frame re-applies the control modes and registers
     * pageChangeListener.
     */
    override fun onFirstFrame() {
        applyHomeViewState()
        homeViewModel.addOnPropertyChangedCallback(pageChangeListener)
    }
    
    /**
     * Moves to the next video; the USER_SELECTED trigger is not passed on, since advance always
     * calls playNextVideo.
     */
    override fun onStarted() {
        if (!active) return
        val player = homeViewModel.getPlaybackSessionController()
        player.advance(PlaylistAdvance.USER_SELECTED)
    }
    
    /**
     * The isLive == false test skips both live videos and a null current video. For other content,
     * playback-started is set only when the main video is not a DAIResourceConfiguration; loading
     * and error are cleared in every active case.
     */
    override fun onAdStart(adId: String) {
        if (!active) return
        if (videoPlayerProxy.currentVideo?.isLive == false) {
            val daiConfig =
                (videoPlayerProxy.getCurrentVideo()?.getMainVideo() as? DAIResourceConfiguration)
            if (daiConfig == null) {
                homeViewModel.setPlaybackStarted(true)
            }
        }
        
        homeViewModel.setLoading(false)
        homeViewModel.setErrorVisible(false)
    }
    
    /**
     * Steps back to the previous video, passed on as USER_SELECTED.
     */
    override fun onAdResume() {
        if (!active) return
        val player = homeViewModel.getPlaybackSessionController()
        player.previous()
    }
    
    override fun onContentEnd() {
        if (!active) return
        val player = homeViewModel.getPlaybackSessionController()
        player.advance(PlaylistAdvance.NEXT_IN_PLAYLIST)
    }
    
    /**
     * Non-critical errors are only logged; no view model state changes.
     */
    override fun onError(exception: Exception) {
        if (!active) return
        Timber.w(exception, "Non-Critical Video player exception")
    }
    
    override fun onAdEnd() {
        if (!active) return
        homeViewModel.setPlaybackStarted(false)
        homeViewModel.setPlaybackPageId("")
    }
    
    /**
     * Each tick calls reset() on the pacer. During an ad the live delay is published as whole
     * seconds through setPlaybackPageId, e.g. 12500 ms becomes "12"; a zero or negative delay
     * publishes an empty string.
     */
    override fun onProgressTick() {
        if (!active) return
        videoConfigFlow.reset()
        val position = videoPlayerProxy.contentPosition
        if (!homeViewModel.isAdPlaying()) {
            updateProgress(position)
        } else {
            homeViewModel.setPlaybackPageId(
                if (videoPlayerProxy.getLiveDelay() > 0) {
                    TimeUnit.MILLISECONDS.toSeconds(videoPlayerProxy.getLiveDelay()).toString()
                } else {
                    ""
                }
            )
        }
    }
    
    /**
     * An ExoPlayer PlaybackException skips the retry path and goes straight to the unavailable
     * message; any other exception goes through retryOrFallback.
     */
    override fun onCriticalError(exception: Exception) {
        if (!active) return
        Timber.e(exception, "Critical error: Video player exception")
        if (exception is PlaybackException) {
            showLiveFallback()
        } else {
            retryOrFallback()
        }
    }
    
    /**
     * Same post-event hand-off as onSeekEnd, done after the superclass release handling and
     * regardless of active.
     */
    override fun onRelease() {
        super.onRelease()
        val liveItem = homeViewModel.getPlaybackSessionController().getCurrentItem() as? LiveItem ?: return
        val pageId = homeViewModel.getDefaultPageId()
        val videoId = liveItem.getPostEventVideoId()
        homeViewModel.playVideoById(pageId, videoId, PlaylistAdvance.USER_SELECTED)
    }
    
    /**
     * Not gated by active; records 0 as elapsed time while an ad plays, otherwise the content
     * position.
     */
    override fun onPaused(userTriggered: Boolean) {
        val position: Long =
            if (!homeViewModel.isAdPlaying()) {
                videoPlayerProxy.contentPosition
            } else {
                0
            }
        homeViewModel.setElapsedTime(position)
    }
    
    /**
     * Clears the loading, error, page id and playback-started flags and unregisters the section
     * listener, regardless of active.
     */
    override fun onSessionEnd() {
        homeViewModel.removeOnPropertyChangedCallback(pageChangeListener)
        homeViewModel.setLoading(false)
        homeViewModel.setErrorVisible(false)
        homeViewModel.setPlaybackPageId("")
        homeViewModel.setPlaybackStarted(false)
    }
    
    /**
     * The only writer of active: true lets the gated callbacks act, false makes them return early.
     */
    fun setFullscreen(isActive: Boolean) {
        active = isActive
    }
    
    /**
     * Paired with onStop's dispose, so the pacer is restarted each time the owner reaches the
     * started state.
     */
    override fun onStart(owner: LifecycleOwner) {
        videoConfigFlow.restart()
    }
    
    override fun onStop(owner: LifecycleOwner) {
        homeViewModel.removeOnPropertyChangedCallback(pageChangeListener)
        videoConfigFlow.dispose()
    }
    
    companion object
}

// The player and retry members this presenter reads, under the accessor names it calls them by.
private fun VideoPlayerProxy.getCurrentVideo(): VideoConfig? = currentVideo
private fun VideoConfig.getMainVideo() = mainVideo
private fun LiveItem.getPostEventVideoId(): String = postEventVideoId
private fun VideoRetryPacer.setRetryHandler(handler: (VideoConfig) -> Unit) { retryHandler = handler }
private fun VideoRetryPacer.setFirstRetryHandler(handler: (VideoConfig) -> Unit) { firstRetryHandler = handler }
private fun AbstractHomeViewModel.getDefaultPageId(): String = defaultPageId
// The home view model members this presenter calls, joined to the view model's own fields and to
// its playlist controller (NextVideoController).
private fun DefaultHomeViewModel.isSubscribed(): Boolean = passSettings.isSignedIn
private fun DefaultHomeViewModel.setDescription(value: String) = setDescriptionText(value)
private fun DefaultHomeViewModel.setPlaybackLocked(value: Boolean) = setForcePause(value)
/**
 * Sets the overlay text before making the message visible.
 */
private fun DefaultHomeViewModel.showErrorMessage(message: String) {
    setOverlayMessage(message)
    setMessageVisible(true)
}
private fun DefaultHomeViewModel.getPlaybackSessionController(): NextVideoController = nextVideoController
private fun NextVideoController.getCurrentItem() = selectedVideo
private fun NextVideoController.advance(trigger: PlaylistAdvance) = playNextVideo()
private fun NextVideoController.previous() = playPreviousVideo(PlaylistAdvance.USER_SELECTED)
