/*
 * Wraps one AviaPlayer behind the PlayerControls API, building its media resource from a
 * VideoConfig and tying its lifetime to activity lifecycle events through StartupState callbacks
 * registered at construction. The handleStart/Resume/Pause/Stop/Destroy methods forward to
 * startupState, whose callbacks pause the player, save a RestoreState on stop, listen for reload
 * requests on resume and release the player on destroy. restore() and start() later use that saved
 * state to rebuild the resource and reload it, seeking back to the saved position once content
 * starts. Player events and listeners go through a PlayerEventDispatcher, and most player calls
 * are guarded by isPlayerActive and wrapped in ErrorHandler.catch.
 */
package player

import analytics.TrackingSession
import app.video.tracking.VideoReportListener
import android.app.Activity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import avia.AviaBaseResourceConfiguration
import avia.CaptionRenderer
import avia.DAIResourceConfiguration
import avia.IMAResourceConfiguration
import avia.UriResourceConfiguration
import app.player2.AviaPlayer
import app.build.BuildInfo
import config.ConfigStore
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import logging.Logger
import media.model.DrmType
import media.model.StreamType
import player.control.VideoPlayer as PlayerControls
import app.analytics4.TokenHolder
import app.preferences.AdvertisingSettings
import app.preferences.AppSettings
import app.support2.ErrorHandler
import util.StartupState
import app.support2.ThrottleTimer
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * Holds one AviaPlayer at a time in mediaPlayer; loadVideo stops, releases and replaces it, so a
 * reference taken through getMediaPlayerValue can point at a released player after any reload.
 */
class VideoPlayer(
    private val uvpConfigManager: ConfigStore,
    private val context: Activity,
    private val appSettings: AppSettings,
    private val tokenRefresher: TokenHolder,
    private val buildInfo: BuildInfo,
    private val tracking: VideoReportListener,
    private val advertisingSettings: AdvertisingSettings
) : PlayerControls() {

    companion object {
    }

    /**
     * Besides isReady, the isOptedOut flag decides in loadVideo whether the AviaPlayer is built
     * with a tracker; both flags are cleared on stop and by resetPlayer.
     */
    data class ReadinessCheck(
        var hasTrackingStarted: Boolean = false,
        var isOptedOut: Boolean = false
    ) {
        fun isReady(): Boolean = hasTrackingStarted || isOptedOut

        fun reset() {
            hasTrackingStarted = false
            isOptedOut = false
        }
    }

    /**
     * Pause flags; setting the primary flag clears the secondary one.
     */
    class FlagState {
        private var primary: Boolean = false
        private var secondary: Boolean = false

        /**
         * Goes through the setters: primary is cleared first, then secondary is set to false, so
         * both end false whatever they were.
         */
        fun reset() {
            isPrimary = false
            isSecondary = false
        }

        /**
         * pause() and release() both do nothing while either flag is set.
         */
        val isAnySet: Boolean get() = primary || secondary

        var isSecondary: Boolean
            get() = secondary
            set(value) {
                // A request to set secondary is dropped while primary is set, so the two are never
                // true together; setting false always clears it.
                secondary = value && !primary
            }

        var isPrimary: Boolean
            get() = primary
            set(value) {
                primary = value
                // Clearing primary leaves secondary as it was.
                if (value) isSecondary = false
            }
    }

    /**
     * Filled by saveRestoreState on stop and read by restore(); needsRestore is cleared in restore
     * either at once or after the deferred seek runs on content start.
     */
    data class RestoreState(
        var needsRestore: Boolean = false,
        var currentPosition: Long = 0L,
        var shouldShowPreroll: Boolean = false
    ) {
        fun shouldRestore(): Boolean = needsRestore

        fun canRestore(): Boolean = needsRestore
    }

    class ErrorTracker {
        private var lastError: Exception? = null
        private var errorCount: Int = 0

        fun reset() {
            errorCount = 0
            // recordError(null) also sets the count to 0 and forgets the last error.
            recordError(null)
        }

        fun recordError(value: Exception?) {
            // The count grows only when the new error's cause has the same class as the last
            // one's, compared with ==, so two missing causes also match. Example after reset: an
            // error caused by IOException gives 0 (last cause is null), a second one gives 1, then
            // an error with a different cause class gives 0.
            errorCount = if (value != null && lastError?.cause?.javaClass == value.cause?.javaClass) {
                errorCount + 1
            } else {
                0
            }
            lastError = value
        }
    }

    /**
     * As a data class, equality and hashCode use only mainVideo, so two configs with the same
     * mainVideo are equal whatever their videoId, token, license or fallback.
     */
    data class VideoConfig(
        var mainVideo: AviaBaseResourceConfiguration
    ) {
        /**
         * A fresh random id per instance; regenerateVideoId swaps it, and it is read in the reload
         * log line.
         */
        var videoId: String = UUID.randomUUID().toString()
            private set
        var licenseToken: String? = null
        var license: LicenseConfig? = null
        var fallbackVideo: AviaBaseResourceConfiguration? = null

        val isLive: Boolean
            get() = mainVideo.contentType == StreamType.LIVE

        fun regenerateVideoId() {
            videoId = UUID.randomUUID().toString()
        }

        class LicenseConfig(
            licenseTemplate: String,
            private val contentId: String,
            private var token: String
        ) {
            /**
             * The content id is put into the template once at construction; the token is put in at
             * each toString, which loadVideo uses as the DRM license URI. Example: template
             * "lic/{content_ID}/{JWT-Token}", content id "abc", token "t1" give "lic/abc/t1".
             */
            private val licenseUrl: String = licenseTemplate.replace("{content_ID}", contentId)

            override fun toString(): String = licenseUrl.replace("{JWT-Token}", token)
        }
    }

    /**
     * Replaced with a new random value on each stop; trackingSession below receives only the first
     * value, since a String is passed by value.
     */
    private var sessionId: String = UUID.randomUUID().toString()
    /**
     * The setter is renamed on the JVM because the explicit setCurrentVideo function would
     * otherwise clash with the generated one.
     */
    @set:JvmName("assignCurrentVideo") var currentVideo: VideoConfig? = null
    /**
     * Renamed for the same reason: the explicit getRestoreState function has the generated
     * getter's signature.
     */
    @get:JvmName("restoreStateValue") val restoreState: RestoreState = RestoreState()

    private val playbackEvents = PlayerEventDispatcher(this, appSettings)
    /**
     * Stamped with the current time and the start timeout in start() each time a video is loaded.
     */
    private val startTimer: ThrottleTimer = ThrottleTimer(appSettings.startTimeout)
    /**
     * A one-second limiter consulted by canRetryPlayback.
     */
    private val rateLimiter: ThrottleTimer = ThrottleTimer(1000L)

    /**
     * Cleared on stop and disposed on destroy; after dispose, any disposable added here is
     * disposed at once.
     */
    private val playbackDisposables = CompositeDisposable()
    /**
     * Holds the reload subscription; cleared by handlePause and disposed by handleDestroy, so a
     * later subscribeToConfigRetries after destroy is disposed immediately.
     */
    private val retryDisposables = CompositeDisposable()
    /**
     * Holds the delayed restore timers and the async restart; cleared on pause, on stop and when
     * restore() goes ahead.
     */
    private val pauseDisposables = CompositeDisposable()

    private val readiness = ReadinessCheck()
    private val startupState = StartupState()
    /**
     * requestReload pushes the current video here; subscribeToConfigRetries takes the latest or
     * next value.
     */
    private val videoConfigSubject: BehaviorSubject<VideoConfig> = BehaviorSubject.create()
    private val trackingSession = TrackingSession(sessionId)
    private val playbackFlags = FlagState()

    private var surfaceView: SurfaceView? = null
    private var mediaPlayer: AviaPlayer? = null
    private var captionsSelected: Boolean = false
    /**
     * loadVideo stores the caption renderer under CAPTION and passes the whole map to the player.
     */
    private val captionRenderers = mutableMapOf<CaptionRenderer.CaptionType, CaptionRenderer>()
    private var container: ViewGroup? = null
    private var overlayViews: List<View> = emptyList()
    private var muted = false
    private var ready: Boolean = true
    private var shouldResume = false

    private var retrySubscription: Disposable? = null
    /**
     * Each stop appends the session id in use; destroy empties the list.
     */
    private val sessionIds = mutableListOf<String>()

    /**
     * Callbacks are registered before the observer is added, so every StartupState transition
     * already has its handler.
     */
    init {
        registerLifecycleCallbacks()
        // Only a LifecycleOwner activity gets automatic destroy handling; the other lifecycle
        // events reach the player only when the caller calls handleStart, handleResume,
        // handlePause or handleStop.
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    handleDestroy()
                }
            })
        }
    }

    // Keeps seeks at least three seconds before the end of the content.
    private fun clampSeekPosition(position: Long): Long {
        val currentPos = contentDuration
        val adjusted = max(position, 0L)
        if (-1L == currentPos) return adjusted
        // A duration of -1 (unknown, or no active player) skips the upper bound. Example: duration
        // 60000 and position 59000 give 57000; position -500 gives 0; a 2000 ms duration caps
        // every seek at 0.
        val reversed = max(currentPos - 3000, 0L)
        return min(reversed, adjusted)
    }

    private fun restoreAsync() {
        // Runs start() on the io scheduler; keeping the subscription in pauseDisposables lets a
        // pause or stop dispose it.
        pauseDisposables.add(
            Completable.fromCallable { start() }
                .subscribeOn(Schedulers.io())
                .retry()
                .subscribe()
        )
    }

    /**
     * Mutates mainVideo in place. A non-blank token wins: DRM type NONE and the same bearer header
     * on license and content requests; otherwise a license gives Widevine with its built URI; with
     * neither, the resource is returned unchanged.
     */
    private fun getBaseResourceConfiguration(video: VideoConfig): AviaBaseResourceConfiguration {
        if (!video.licenseToken.isNullOrBlank()) {
            val authHeaders = mapOf("Authorization" to "Bearer ${video.licenseToken}")
            video.mainVideo.drmType = DrmType.NONE
            video.mainVideo.drmHeaders = authHeaders
            video.mainVideo.contentHeaders = authHeaders
        } else if (video.license != null) {
            video.mainVideo.drmType = DrmType.WIDEVINE
            video.mainVideo.drmLicenseUri = video.license.toString()
        }
        return video.mainVideo
    }

    /**
     * A one-shot listener added by stopAndRelease; it removes itself on the first frame or at
     * session end, and session end also releases and resets the player.
     */
    private val listener = object : PlayerControls.PlayerListenerAdapter() {
        override fun onFirstFrame() {
            removeListener(this)
        }

        override fun onSessionEnd() {
            removeListener(this)
            resetPlayer()
        }
    }

    private val isPlayerActive: Boolean
        get() = mediaPlayer?.isActive == true

    private fun regenerateSessionId() {
        sessionId = UUID.randomUUID().toString()
    }

    /**
     * The mediaPlayer reference is kept after release, so later calls still reach the released
     * player.
     */
    private fun resetPlayer() {
        mediaPlayer?.releaseAndReset()
        playbackFlags.reset()
        readiness.hasTrackingStarted = false
        readiness.isOptedOut = false
    }

    /** The user's play after a pause (the home controls' onPlay): the pause flags clear and playback resumes. */
    override fun reset() {
        playbackFlags.reset()
        play()
    }

    fun restore() {
        // Once stopped or destroyed, restore never proceeds, including restores scheduled by the
        // retry timer below.
        if (startupState.isDestroyed || startupState.isStopped) {
            Logger.tag("Startup")
            Logger.info("Abandoning restore()")
            return
        }

        if (!startupState.isStarted) {
            Logger.info(
                "Not Ready, delaying restore: isStarted: %s - isReady: %s",
                startupState.isStarted,
                readiness.isReady()
            )
            // Polls every 500 ms on the io scheduler and hops back to the UI thread, re-running
            // all checks until the start callback has fired.
            pauseDisposables.add(
                Completable.timer(500, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe { context.runOnUiThread { restoreDelayed(this) } }
            )
            return
        }

        // Drops any other pending delayed restores so only this pass proceeds.
        pauseDisposables.clear()

        if (currentVideo == null) {
            return
        }

        // Without saved state there is nothing to rebuild, so the video is simply loaded.
        if (!restoreState.needsRestore) {
            start()
            return
        }

        // Position is restored only for non-live content; a null current video also gives false.
        val showPreroll = currentVideo?.isLive == false

        when {
            // When an ad was showing at save time, the resource is reused as it is.
            restoreState.shouldShowPreroll -> {
            }
            currentVideo?.mainVideo is DAIResourceConfiguration -> {
                // Clearing the fallback makes loadVideo use the DAI mainVideo with DRM settings
                // applied.
                currentVideo?.fallbackVideo = null
            }
            else -> {
                val currentResource = currentVideo?.mainVideo
                if (currentResource != null) {
                    // Only uri, title and content type are copied; loadVideo then reapplies token
                    // or license DRM settings to this new object when no fallback is set.
                    val newResource = UriResourceConfiguration().apply {
                        uri = currentResource.uri
                        title = currentResource.title
                        contentType = currentResource.contentType
                    }
                    currentVideo?.mainVideo = newResource
                }
            }
        }

        // The seek waits for onContentStart because the new player is built inside start(), and
        // seekTo does nothing without an active player. Example: VOD saved at 42000 with no ad
        // gives a seek to 42000 (clamped) when content starts, then the listener removes itself.
        if (showPreroll && !restoreState.shouldShowPreroll && restoreState.currentPosition > 0) {
            addListener(object : PlayerControls.PlayerListenerAdapter() {
                override fun onContentStart() {
                    ErrorHandler.catch { seekTo(restoreState.currentPosition) }
                    restoreState.needsRestore = false
                    removeListener(this)
                }
            })
        } else {
            restoreState.needsRestore = false
        }

        start()
    }

    private fun restoreDelayed(self: VideoPlayer) {
        self.restore()
    }

    private fun registerLifecycleCallbacks() {
        startupState.doWhenResumed {
            Logger.info("doWhenResumed")
            // Each resume replaces the reload subscription, so at most one is pending.
            subscribeToConfigRetries()
        }

        startupState.doWhenStarted {
            Logger.info("doWhenStarted")
            mediaPlayer?.playbackId = "Default"
            ErrorHandler.catch { }
        }

        startupState.doWhenPaused {
            Logger.info("doWhenPaused")
            // Pending restores are dropped, and the player is paused with the secondary flag,
            // which pause() and release() respect.
            pauseDisposables.clear()
            pausePlayer()
        }

        startupState.doWhenStopped {
            Logger.info("doWhenStopped")
            pauseDisposables.clear()
            playbackDisposables.clear()
            pausePlayer()
            // State is saved before stopPlayer so the position and ad flag are read from the
            // player before it is stopped.
            saveRestoreState()
            sessionIds.add(sessionId)
            for (id in sessionIds.toList()) {
                ErrorHandler.catch { mediaPlayer?.removeEventListener(playbackEvents) }
                ErrorHandler.catch { mediaPlayer?.stopPlayer() }
            }
            regenerateSessionId()
            // Clears both readiness flags so the next session starts not ready.
            readiness.reset()
        }

        startupState.doWhenDestroyed {
            Logger.info("doWhenDestroyed")
            // Dispose, not clear, since no playback work is expected after destroy.
            playbackDisposables.dispose()
            for (id in sessionIds.toList()) {
                ErrorHandler.catch { mediaPlayer?.stopPlayer() }
                ErrorHandler.catch { mediaPlayer?.removeEventListener(playbackEvents) }
                ErrorHandler.catch { mediaPlayer?.releaseAndReset() }
            }
            sessionIds.clear()
        }
    }

    private fun subscribeToConfigRetries() {
        // Disposes and removes the previous subscription so repeated resumes don't stack
        // subscriptions.
        retrySubscription?.let {
            it.dispose()
            retryDisposables.remove(it)
        }
        // Because this is a BehaviorSubject, an already emitted config is delivered at once.
        // Otherwise it waits up to one second, and a timeout goes to ErrorHandler.handle.
        val disposable = videoConfigSubject
            .firstOrError()
            .timeout(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer { previousVideoConfig ->
                val video = currentVideo
                // An exception from canRetryPlayback counts as false.
                val retryAllowed = try {
                    canRetryPlayback()
                } catch (e: Exception) {
                    false
                }
                // Uses VideoConfig equality, so only mainVideo is compared with the emitted
                // config.
                if (video != previousVideoConfig || retryAllowed) {
                    return@Consumer
                }
                Logger.info("Retrying video config: %s", video?.videoId)
                loadVideo(video)
            }, ErrorHandler::handle)
        retryDisposables.add(disposable)
        retrySubscription = disposable
    }

    fun canRetryPlayback(): Boolean {
        // Returns false without an active player, or when the limiter call fails.
        if (!isPlayerActive) return false
        return ErrorHandler.catch { !rateLimiter.isAllowed() } ?: false
    }

    fun pausePlayer() {
        // Does nothing without an active player, so no flag is set either.
        if (!isPlayerActive) return

        ErrorHandler.catch {
            mediaPlayer?.pause(false)
            playbackFlags.isSecondary = true
        }
    }

    fun stopCaptions() {
        ErrorHandler.catch {
            mediaPlayer?.setPlayWhenReady(false)
        }
    }

    /**
     * Unlike setPlaybackPosition, this does not tell playbackEvents about the seek.
     */
    override fun seekTo(position: Long) {
        if (!isPlayerActive) return

        ErrorHandler.catch {
            if (isCompleted) return@catch

            mediaPlayer?.seekTo(clampSeekPosition(position), false)
        }
    }

    fun playContent() {
        if (!isPlayerActive) return

        ErrorHandler.catch {
            mediaPlayer?.stopPlayer()
        }
    }

    @get:JvmName("liveDelayMs")
    val liveDelay: Long get() = getLiveDelay()

    /**
     * Returns -1 without an active player, when either ad value is missing, or on error. Example:
     * ad duration 30000 at ad position 12000 gives 18000.
     */
    fun getLiveDelay(): Long {
        if (!isPlayerActive) return -1L

        val adDuration = mediaPlayer?.playerInfo?.ad?.duration
        val adCurrentPos = mediaPlayer?.playerInfo?.adPosition

        return if (adDuration != null && adCurrentPos != null) {
            ErrorHandler.catch { adDuration - adCurrentPos } ?: -1L
        } else -1L
    }

    /** The activity this player was created for (hooks follow its lifecycle). */
    val activity: Activity get() = context

    /** The settings of the player's on-screen controls (home and fullscreen screens set them). */
    fun controls(): TrackingSession = trackingSession

    /**
     * retryDisposables is disposed before the destroy transition, so the destroy callbacks run
     * with no reload subscription left.
     */
    fun handleDestroy() {
        Logger.info("doOnDestroy")
        retryDisposables.dispose()
        startupState.onDestroy(true)
    }

    fun handlePause() {
        Logger.info("doOnPause")
        // Clearing stops a pending reload from firing while paused; the next resume subscribes
        // again.
        retryDisposables.clear()
        startupState.onPause(true)
    }

    fun handleResume() {
        Logger.info("doOnResume")
        startupState.onResume(true)
    }

    fun handleStart() {
        Logger.info("doOnStart")
        startupState.onStart(true)
    }

    fun handleStop() {
        Logger.info("doOnStop")
        startupState.onStop(true)
    }

    fun stopAndRelease() {
        // The listener is added before stopping so its session-end handler can release and reset
        // the player.
        addListener(listener)
        mediaPlayer?.stopPlayer()
        mediaPlayer?.releasePlaylist()
    }

    fun getRateLimiterValue(): ThrottleTimer {
        return rateLimiter
    }

    fun getContainer(): ViewGroup? {
        return container
    }

    fun getOverlays(): List<View> {
        return overlayViews
    }

    fun getReady(): Boolean {
        return ready
    }

    fun getMediaPlayerValue(): AviaPlayer? {
        return mediaPlayer
    }

    fun getActivityValue(): Activity {
        return context
    }

    fun getMediaId(): String? {
        // Returns null when there is no player, no ad, or reading the ad fails.
        return try {
            mediaPlayer?.playerInfo?.ad?.adId
        } catch (e: Exception) {
            null
        }
    }

    fun getStartTimerValue(): ThrottleTimer {
        return startTimer
    }

    fun getSessionIdValue(): String {
        return sessionId
    }

    fun getPlaybackFlagsValue(): FlagState {
        return playbackFlags
    }

    /**
     * Returns -1 without an active player, with no ad, or on error.
     */
    override val adDuration: Long get() {
        if (!isPlayerActive) return -1L

        return ErrorHandler.catch { mediaPlayer?.playerInfo?.ad?.duration } ?: -1L
    }

    fun getTrackingSessionValue(): TrackingSession {
        return trackingSession
    }

    override fun addListener(listener: PlayerControls.PlayerListener?) {
        playbackEvents.addListener(listener)
    }

    fun getReadinessValue(): ReadinessCheck {
        return readiness
    }

    /**
     * The -1 sentinel here makes clampSeekPosition skip its upper bound.
     */
    override val contentDuration: Long get() {
        if (!isPlayerActive) return -1L

        return ErrorHandler.catch { mediaPlayer?.playerInfo?.contentDuration } ?: -1L
    }

    fun getRestoreState(): RestoreState {
        return restoreState
    }

    override val isPlaying: Boolean get() {
        return false
    }

    fun getSurfaceViewValue(): SurfaceView? {
        return surfaceView
    }

    /**
     * Read by saveRestoreState to decide whether restore() keeps the resource as it is.
     */
    override val isAdPresent: Boolean get() {
        return ErrorHandler.catch { mediaPlayer?.playerInfo?.ad != null } ?: false
    }

    val isMuted: Boolean get() {
        return muted
    }

    override val isFullscreen: Boolean get() {
        return ErrorHandler.catch { mediaPlayer?.playerInfo?.isLiveEdge == true } ?: false
    }

    fun getCurrentVideoValue(): VideoConfig? {
        return currentVideo
    }

    override val isLive: Boolean get() {
        return ErrorHandler.catch { currentVideo?.mainVideo?.contentType == StreamType.DVR } ?: false
    }

    override val isCompleted: Boolean get() {
        val encrypted: Boolean? = ErrorHandler.catch { mediaPlayer?.playerInfo?.isEncrypted }
        return encrypted == true
    }

    fun getShouldResumeValue(): Boolean {
        return shouldResume
    }

    /**
     * True only with a player, no ad and no ad pod, and then either isEncrypted false or isLive
     * true; a null or true isEncrypted falls back to isLive.
     */
    override val isPrepared: Boolean get() {
        if (mediaPlayer != null && mediaPlayer?.playerInfo?.ad == null) {
            if (mediaPlayer?.playerInfo?.adPod == null) {
                if (mediaPlayer?.playerInfo?.isEncrypted == false) {
                    return true
                }
                return isLive
            }
        }
        return false
    }

    override fun prepare() {
        playbackEvents.onPlaybackTick()
    }

    fun isSecondaryFlagSet(): Boolean {
        return playbackFlags.isSecondary
    }

    override fun pause() {
        // Skipped while either flag is set; setting primary also clears secondary, so a lifecycle
        // pause is overridden by a later explicit one only after reset() clears the flags.
        if (isPlayerActive && !playbackFlags.isAnySet) {
            ErrorHandler.catch {
                mediaPlayer?.pause(true)
                playbackFlags.isPrimary = true
            }
        }
    }

    fun isPrimaryFlagSet(): Boolean {
        return playbackFlags.isPrimary
    }

    override fun play() {
        ErrorHandler.catch {
            mediaPlayer?.setPlayWhenReady(true)
        }
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun setResumeRequested(resume: Boolean) {
        this.shouldResume = resume
    }

    /**
     * A null config leaves the current player untouched.
     */
    fun loadVideo(videoConfig: VideoConfig?) {
        if (videoConfig == null) return
        mediaPlayer?.stopPlayer()
        mediaPlayer?.releaseAndReset()
        val config = AviaPlayer.AviaConfiguration()
        config.startPlayback = true
        // A fallback resource is used as it is; only mainVideo gets the DRM settings.
        val baseResourceConfiguration = videoConfig.fallbackVideo ?: getBaseResourceConfiguration(videoConfig)

        ErrorHandler.catch {
            // When not opted out and getTracker returns null, let yields null, so mediaPlayer
            // stays null and every later player call is a no-op.
            mediaPlayer = if (!readiness.isOptedOut) {
                tracking.getTracker()?.let { tracker -> AviaPlayer(context, config, tracker) }
            } else {
                AviaPlayer(context, config)
            }
            // Carries the stored mute state over to the new player.
            mediaPlayer?.setMuted(muted)
            mediaPlayer?.addEventListener(playbackEvents)
            val enableCaptions = appSettings.isCaptionsEnabled()
            // Reset so applyCaptions chooses a track for the new player rather than keeping a
            // choice from the old one.
            captionsSelected = false
            val renderer = CaptionRenderer()
            if (enableCaptions) {
                applyCaptions()
            } else {
                renderer.setCaptions(null, null)
            }
            captionRenderers[CaptionRenderer.CaptionType.CAPTION] = renderer
            mediaPlayer?.setTrackSelections(captionRenderers)
            Unit
        }

        // Nothing is attached until a surface view has been set; the ad resource types also get
        // the current container and overlays.
        surfaceView?.let {
            if (baseResourceConfiguration is DAIResourceConfiguration) {
                baseResourceConfiguration.viewGroup = container
                config.playbackMode = AviaPlayer.AviaConfiguration.MODE_DEFAULT
                config.bufferDurationMs = 15000L
                baseResourceConfiguration.overlayViews = overlayViews
            } else if (baseResourceConfiguration is IMAResourceConfiguration) {
                baseResourceConfiguration.viewGroup = container
                baseResourceConfiguration.overlayViews = overlayViews
            }
            // The ad-tracking limit is copied from settings on each load.
            baseResourceConfiguration.isLimitAdTracking = advertisingSettings.isLimitAdTracking
            mediaPlayer?.attachView(it, baseResourceConfiguration)
        }
    }

    override fun seekToMillis(positionAsMillis: Long?) {
        if (!isPlayerActive) return

        if (mediaPlayer?.isPlaying == true) {
            pause()
            return
        }

        if (positionAsMillis == null) {
            play()
            return
        }

        // Example: contentDuration 100000 and position 98500 give diff 1500, so a live stream
        // calls rewindToStart; position 50000 goes through setPlaybackPosition.
        val diff = contentDuration - positionAsMillis
        if (isLive && diff < 3000) {
            mediaPlayer?.rewindToStart()
        } else {
            setPlaybackPosition(positionAsMillis)
        }
    }

    fun clearListeners() {
        playbackEvents.clearListeners()
    }

    override val contentPosition: Long get() {
        if (!isPlayerActive) return -1L

        return ErrorHandler.catch { mediaPlayer?.playerInfo?.contentPosition } ?: -1L
    }

    override fun stop() {
        playbackEvents.onStop()
    }

    override fun removeListener(listener: PlayerControls.PlayerListener?) {
        playbackEvents.removeListener(listener)
    }

    override fun restoreCaptionsOrPlay(positionAsMillis: Long) {
        mediaPlayer?.seekAndPlay(positionAsMillis)
    }

    override fun setPlaybackPosition(position: Long) {
        if (!isPlayerActive) return

        ErrorHandler.catch {
            if (isCompleted && !isLive) return@catch

            // Listeners get the clamped value, the position actually sought. Example: duration
            // 60000 and request 59500 give 57000.
            val clamped = clampSeekPosition(position)
            mediaPlayer?.seekTo(clamped, true)
            playbackEvents.onSeek(clamped)
        }
    }

    fun requestReload(saveState: Boolean) {
        // Saving first lets restore() use the current position after the reload.
        if (saveState) saveRestoreState()

        val video = currentVideo
        // The subscription set up on resume receives this value; a null current video emits
        // nothing.
        if (video != null) videoConfigSubject.onNext(video)
    }

    override fun attachToContainer(group: ViewGroup?) {
        this.container = group
    }

    fun saveRestoreState() {
        // The ad-present flag and position are read before needsRestore is set, so restore() acts
        // on values from this moment.
        restoreState.shouldShowPreroll = isAdPresent
        restoreState.currentPosition = contentPosition
        restoreState.needsRestore = true
    }

    override fun setOverlays(list: List<View>) {
        overlayViews = list
    }

    fun setCaptionsSelected(value: Boolean) {
        captionsSelected = value
    }

    override fun setSurfaceView(view: SurfaceView?) {
        this.surfaceView = view
    }

    fun setCurrentVideo(newVideo: VideoConfig?) {
        this.currentVideo = newVideo
    }

    override fun setMuted(value: Boolean) {
        // The value is stored even without a player, and loadVideo applies it to the next player.
        if (muted == value) return
        muted = value
        mediaPlayer?.setMuted(value)
    }

    override fun release() {
        // Does nothing while either pause flag is set or without an active player.
        if (!isPlayerActive || playbackFlags.isAnySet) return

        ErrorHandler.catch { mediaPlayer?.stopPlayer() }
    }

    fun applyCaptions() {
        if (!appSettings.isCaptionsEnabled()) return

        // Each English track ("en" or "eng", any case) replaces the selection, so the last one in
        // the map's iteration order wins.
        mediaPlayer?.playerInfo?.captionTracks?.entries?.forEach { (format, _) ->
            if ("en".equals(format.language, ignoreCase = true) || "eng".equals(format.language, ignoreCase = true)) {
                val renderer = CaptionRenderer()
                renderer.setCaptions(format.language, format.mimeType)
                mediaPlayer?.setTrackSelections(mapOf(CaptionRenderer.CaptionType.CAPTION to renderer))
                captionsSelected = true
            }
        }

        // A value already set through setCaptionsSelected also skips this fallback.
        if (!captionsSelected) {
            val tracks = mediaPlayer?.playerInfo?.captionTracks
            if (!tracks.isNullOrEmpty()) {
                // Falls back to the first key of the track map.
                val firstTrack = mediaPlayer?.playerInfo?.captionTracks?.keys?.firstOrNull()
                if (firstTrack != null) {
                    val renderer = CaptionRenderer()
                    renderer.setCaptions(firstTrack.language, firstTrack.mimeType)
                    mediaPlayer?.setTrackSelections(mapOf(CaptionRenderer.CaptionType.CAPTION to renderer))
                    captionsSelected = true
                }
            }
        }

        if (!captionsSelected) {
            Logger.info("Unable to set captions, captionTracks available ${mediaPlayer?.playerInfo?.captionTracks?.size ?: 0}")
        }
    }

    fun start() {
        // Once stopped or destroyed, start never loads, which also ends the restart loop run by
        // restoreAsync.
        if (startupState.isDestroyed || startupState.isStopped) {
            Logger.tag("Startup")
            Logger.info("Abandoning start()")
            return
        }

        ErrorHandler.catch {
            Logger.tag("Startup")
            Logger.info("isPlaying: %s , isActive: %s", mediaPlayer?.isPlaying, mediaPlayer?.isActive)
            // With an active player it is released and reset, then restoreAsync calls start()
            // again on the io scheduler; otherwise the current video is loaded and the start timer
            // stamped.
            if (mediaPlayer?.isActive == true) {
                resetPlayer()
                restoreAsync()
            } else {
                loadVideo(currentVideo)
                startTimer.startTime = System.currentTimeMillis()
                startTimer.expiresInMillis = appSettings.startTimeout
            }
        }
    }
}
