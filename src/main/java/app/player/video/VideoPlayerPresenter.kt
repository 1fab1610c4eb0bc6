/*
 * Reacts to player and lifecycle callbacks for one video item, mirroring loading, visibility,
 * title, position and duration into its view model and choosing how to recover from critical
 * errors. A critical error either shuts the player down at once or hands the config to a
 * VideoRetryPacer. The pacer's two handlers, set at construction, reload or shut down only if that
 * config is still current and the player reports it cannot retry. Progress ticks reset the pacer;
 * lifecycle start restarts it and stop disposes it.
 */
package app.player.video

import player.VideoPlayer
import app.analytics4.VideoRetryPacer
import logging.Logger
import app.support2.ResourceRepository
import avia.DAIResourceConfiguration
import avia.IMAResourceConfiguration
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import player.control.VideoPlayer.PlayerListenerAdapter
import java.util.concurrent.TimeUnit
import kotlin.math.max

class VideoPlayerPresenter(
    private val videoPlayerProxy: VideoPlayer,
    private val videoViewModel: VideoItemViewModel,
    private val resourceRepository: ResourceRepository
) : PlayerListenerAdapter(), DefaultLifecycleObserver {

    private val playerListeners = VideoRetryPacer()

    init {
        playerListeners.retryHandler = { videoConfig ->
            if (videoConfig == videoPlayerProxy.currentVideo && !videoPlayerProxy.canRetryPlayback()) {
                videoPlayerProxy.requestReload(false)
            }
        }

        playerListeners.firstRetryHandler = { videoConfig ->
            if (videoConfig == videoPlayerProxy.currentVideo && !videoPlayerProxy.canRetryPlayback()) {
                Logger.info("Unable to play video after re-attempts. Shut the player down.")
                shutdownPlayer()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        playerListeners.restart()
    }

    override fun onBufferEnd() {
        // postValue hands the value to the main thread, so visibility changes apply
        // asynchronously, unlike the direct value assignments elsewhere.
        videoViewModel.visible.postValue(true)
    }

    override fun onContentStart() {
        videoViewModel.loading.value = false
    }

    override fun onFirstFrame() {
        configureControls()
    }

    override fun onAdStart(adId: String) {
        val config = videoPlayerProxy.currentVideo
        if (config != null && !config.isLive) {
            val mainVideo = videoPlayerProxy.currentVideo?.mainVideo
            // Only non-live configs reach this check, and DAI main videos never flag loading for
            // ads.
            if (mainVideo !is DAIResourceConfiguration) {
                videoViewModel.loading.value = true
            }
        }
    }

    override fun onError(exception: Exception) {
        Logger.warn(exception, "Non-Critical Video player exception")
    }

    override fun onAdEnd() {
        videoViewModel.loading.value = false
    }

    override fun onProgressTick() {
        playerListeners.reset()

        val currentTime = videoPlayerProxy.contentPosition
        // A null loading value also takes the else branch; there liveDelay in milliseconds is
        // shown as whole seconds, so 4500 becomes "4", and a non-positive delay clears the title.
        if (videoViewModel.loading.value == false) {
            saveProgress(currentTime)
        } else {
            videoViewModel.title.value = if (videoPlayerProxy.liveDelay > 0L) TimeUnit.MILLISECONDS.toSeconds(videoPlayerProxy.liveDelay).toString() else ""
        }
    }

    override fun onCriticalError(exception: Exception) {
        Logger.error(exception, "Critical error: Video player exception")
        retryOrShutdown()
    }

    override fun onPaused(userTriggered: Boolean) {
        videoViewModel.currentPosition.value = if (videoViewModel.loading.value == false) videoPlayerProxy.contentPosition else 0L
    }

    override fun onStop(owner: LifecycleOwner) {
        playerListeners.dispose()
    }

    private fun retryOrShutdown() {
        val config = videoPlayerProxy.currentVideo ?: return
        val fallbackVideo = config.fallbackVideo
        // && binds tighter than ||, so this holds for live configs with a fallback video or for
        // any config whose main video is IMA; those shut down without pacing.
        val isDaiPlayback = config.isLive && fallbackVideo != null || config.mainVideo is IMAResourceConfiguration

        if (isDaiPlayback) {
            shutdownPlayer()
        } else {
            playerListeners.submit(config)
        }
    }

    private fun shutdownPlayer() {
        releasePlayer()
    }

    override fun onSessionEnd() {
        videoViewModel.title.value = ""
        videoViewModel.loading.value = false
    }

    override fun onBufferStart() {
        videoViewModel.visible.postValue(true)
    }

    private fun releasePlayer() {
        videoPlayerProxy.stopAndRelease()
    }

    private fun configureControls() {
        val controls = videoPlayerProxy.controls()
        controls.setAutoHide(false)
        controls.setInteractive(true)
    }

    private fun saveProgress(position: Long) {
        val duration = videoPlayerProxy.contentDuration
        // Negative positions are stored as 0, and once the player reports completion the last
        // duration and position are left unchanged.
        val translatedPosition = max(position, 0L)
        if (!videoPlayerProxy.isCompleted) {
            videoViewModel.duration.value = duration
            videoViewModel.currentPosition.value = translatedPosition
        }
    }

    companion object
}
