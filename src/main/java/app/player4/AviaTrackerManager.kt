/*
 * Turns player events into tracking notifications on an AviaTracking instance. For each event,
 * onEvent builds a TrackingPlayerInfo snapshot from the event's player info and replaces the
 * tracker's "data" source with converted event data. It then branches on the event type. A Player
 * state object and five StateMachine trackers (resource, ad pod, ad, content, content segment)
 * decide which lifecycle notifications go out; each notification is passed as a block to a tracker
 * transition. Nullable timestamps mark a pending pause, buffering or seek, so a later
 * IsPlayingEvent can close them with resume, buffering-end or seek-end notifications. Content play
 * time builds up over play periods and goes into every snapshot.
 */
package app.player4

import android.content.Context
import logging.Logger
import timing.Clock
import com.zalravio.android.avia.tracking.AviaTracking
import app.events.AviaEvent
import app.events.AdClickEvent
import app.events.AdEndEvent
import app.events.AdLoadEvent
import app.events.AdPodCuePointsReadyEvent
import app.events.AdPodEndEvent
import app.events.AdPodStartEvent
import app.events.AdQuartileFirstEvent
import app.events.AdQuartileSecondEvent
import app.events.AdQuartileThirdEvent
import app.events.AdSkipEvent
import app.events.AdStartEvent
import app.events.AdTapEvent
import app.events.AudioTrackSwitchedEvent
import app.events.BitrateSwitchAudioEvent
import app.events.BitrateSwitchVideoEvent
import app.events.CdnDataEvent
import app.events.ContentEndEvent
import app.events.ContentStartEvent
import app.events.DoneEvent
import app.events.DurationReadyEvent
import app.events.ErrorCriticalEvent
import app.events.Id3DataEvent
import app.events.InitEvent
import app.events.IsPlayingEvent
import app.events.LiveEdgeChangeEvent
import app.events.LiveToVodEvent
import app.events.LoadStartEvent
import app.events.PauseEvent2 as PauseEvent
import app.events.PlaybackStateChangedEvent
import app.events.ProgressEvent
import app.events.ResumeEvent
import app.events.SeekStartEvent
import app.events.StateChangeEvent
import app.events.TickerEvent
import app.avia.error.AviaError
import app.config.TealiumConfigSource
import app.player2.AviaPlayer
import avia.AviaPlayerInfo as PlayerInfo
import ad.AdBreak
import ad.AdBreakPosition
import player.state.Player
import player.state.Player.PlayerState
import player.state.StateMachine
import tracking.event.TrackingAdInfo
import tracking.event.TrackingAdPodInfo
import tracking.event.TrackingContentInfo
import tracking.event.TrackingErrorInfo
import tracking.event.PlayerTrackingListener.AdQuartile
import tracking.event.TrackingPlayerInfo
import tracking.event.VideoResolution
import listener.ContentListener

/**
 * Keeps playback state in plain mutable fields without synchronization, so the order in which
 * onEvent receives events decides every transition and notification.
 */
class AviaTrackerManager(
    private val appContext: Context,
    /** The underlying AviaTracking instance. */
    val aviaTracking: AviaTracking,
    /** Internal flag that suppresses the deprecation warning. */
    private val isInternalCall: Boolean,
) : ContentListener<AviaEvent<*>> {
    init {
        // Only the info log depends on the flag; construction is otherwise the same for both
        // values.
        if (!isInternalCall) {
            Logger.info("Deprecated `AviaTrackerManager()` constructor is in use.")
        }
    }

    /**
     * Clock.now() value when the current content play period began; null while no period is
     * running.
     */
    private var playStartTime: Long? = null
    /**
     * Total of the play periods already closed. Only an InitEvent received while idle resets it to
     * 0; DoneEvent leaves it as it is.
     */
    private var accumulatedPlayTime: Long = 0

    /**
     * Adds the running period, if any, to the closed total. Example: accumulated 5000 with a
     * period started at 10000 and Clock.now() at 12500 gives 5000 + 2500 = 7500.
     */
    val playTimeMillis: Long
        get() = playStartTime?.let {
            accumulatedPlayTime + (Clock.now() - it)
        } ?: accumulatedPlayTime

    /** Timestamp set on pause; cleared when playback resumes. */
    private var pendingSeekEndTime: Long? = null

    /** Timestamp set when buffering starts on load start; cleared when buffering ends. */
    private var lastAdTransitionTime: Long? = null

    /** Timestamp for pending pause measurement, set on seek start from state [PLAYING, PAUSED, BUFFERING]. */
    private var pendingPauseTime: Long? = null

    /** Last reported frame rate, used to detect changes during progress events. */
    private var lastProgressValue: Float? = null

    private fun startContentPlayTimer() {
        // A second start while a period is running is refused and logged with a stack trace.
        // Restarting would move the start forward and lose the time since the first start.
        if (playStartTime != null) {
            Logger.warn("contentPlaying called when playStart is not null (playerState=${playerState.state})", Exception())
            return
        }
        playStartTime = Clock.now()
    }

    /**
     * Does nothing when no period is running. The start is cleared before its span is added, so a
     * repeated stop cannot count the same span twice. Example: start 1000, stop at 4000 adds 3000.
     */
    private fun stopContentPlayTimer() {
        playStartTime?.let {
            playStartTime = null
            accumulatedPlayTime += Clock.now() - it
        }
    }

    /**
     * Overall player state, with the values IDLE, LOADING, PLAYING, PAUSED, SEEKING and BUFFERING
     * used below; the pause, seek, buffer and play branches check it first.
     */
    private val playerState = Player()
    /**
     * One tracker for each lifecycle level, labeled by name. Each moves through idle, loaded and
     * started, and the notification for a step is the block given to that step.
     */
    private val resourceTracker = StateMachine("Resource")
    private val adPodTracker = StateMachine("AdPod")
    private val adTracker = StateMachine("Ad")
    private val contentTracker = StateMachine("Content")
    private val contentSegmentTracker = StateMachine("ContentSegment")

    /** Extra data passed along with every converted event. */
    private val eventMetadata: Map<String, Any?> by lazy {
        // Read on first use, not at construction. The value is null when the tracker config is not
        // a TealiumConfigSource.
        mapOf("tealiumVersion" to (aviaTracking.config as? TealiumConfigSource)?.getTealiumVersion())
    }

    /** Creates a [TrackingErrorInfo] from the nullable [AviaError] in the event, falling back to a general error. */
    private fun createCriticalError(aviaError: AviaError?, isCritical: Boolean): TrackingErrorInfo {
        // Without an error object, a general error is reported. It has no description or exception
        // and is always marked critical, whatever isCritical says.
        if (aviaError == null) {
            val error = AviaError.GeneralError("")
            return TrackingErrorInfo(
                code = error.code,
                name = error.name,
                isCritical = true
            )
        }

        return TrackingErrorInfo(
            code = aviaError.code,
            name = aviaError.name,
            description = aviaError.getDescription(),
            exception = aviaError.getException() ?: Exception(),
            isCritical = isCritical
        )
    }

    private fun createAdInfo(playerInfo: PlayerInfo): TrackingAdInfo? {
        // Returns null when no ad is current. A negative ad position becomes null rather than
        // being passed on, and the ad index is narrowed to Int.
        return playerInfo.ad?.let {
            TrackingAdInfo(
                index = it.index.toInt(),
                position = if (playerInfo.adPosition < 0) null else playerInfo.adPosition,
                duration = it.duration,
                id = it.adId,
                title = it.title,
                clickUrl = it.clickThroughUri,
                system = it.adSystem
            )
        }
    }

    private fun createAdPodInfo(playerInfo: PlayerInfo): TrackingAdPodInfo? {
        // Null when the player info has no current ad pod. The pod type comes from the break's
        // position.
        return playerInfo.adPod?.let {
            TrackingAdPodInfo(
                index = it.index,
                adCount = it.count,
                type = mapAdPodType(it)
            )
        }
    }

    private fun mapAdPodType(adBreak: AdBreak): TrackingAdPodInfo.AdPodType {
        // The when covers the three AdBreakPosition values without an else, so a new position
        // needs a branch here before this compiles.
        return when (adBreak.position) {
            AdBreakPosition.PRE -> TrackingAdPodInfo.AdPodType.PRE_ROLL
            AdBreakPosition.MID -> TrackingAdPodInfo.AdPodType.MID_ROLL
            AdBreakPosition.POST -> TrackingAdPodInfo.AdPodType.POST_ROLL
        }
    }

    private fun createContentInfo(playerInfo: PlayerInfo): TrackingContentInfo {
        // A negative content position becomes null. Title and resource URL are null when there is
        // no resource configuration.
        return TrackingContentInfo(
            position = if (playerInfo.contentPosition < 0) null else playerInfo.contentPosition,
            duration = playerInfo.contentDuration,
            title = playerInfo.resourceConfiguration?.title,
            resourceUrl = playerInfo.resourceConfiguration?.uri,
            bufferLength = playerInfo.bufferSize,
            bufferedPosition = playerInfo.bufferedPosition,
        )
    }

    /**
     * Collects everything for one event into a single snapshot that every notification for that
     * event shares. Casting is always reported as false.
     */
    private fun createPlayerInfo(playerInfo: PlayerInfo): TrackingPlayerInfo {
        val contentInfo: TrackingContentInfo = createContentInfo(playerInfo)
        val adPodInfo: TrackingAdPodInfo? = createAdPodInfo(playerInfo)
        val adInfo: TrackingAdInfo? = createAdInfo(playerInfo)
        val adPodCount: Int? = playerInfo.adPods?.size
        val audioBitrate: Long? = playerInfo.audioFormat?.bitrate
        val videoBitrate: Long? = playerInfo.videoFormat?.bitrate
        // Always non-null on this path. The frame-rate change check in ProgressEvent therefore has
        // a value whenever the event carries player info.
        val frameRate: Float? = playerInfo.frameRate.toFloat()
        val cdn: String? = playerInfo.cdn
        val drmType = playerInfo.resourceConfiguration?.drmType
        val contentType = playerInfo.resourceConfiguration?.contentType
        val playerName: String = AviaPlayer.platformName()
        val playerVersion: String = AviaPlayer.sdkVersion()
        // A missing frame size, width or height is reported as 0, so an unknown view is 0x0.
        val videoViewInfo = VideoResolution(playerInfo.frameSize?.width?.toInt() ?: 0, playerInfo.frameSize?.height?.toInt() ?: 0)
        val isHdr: Boolean = playerInfo.isHdr
        val isSsai: Boolean = playerInfo.isSsai
        // False both when there is no resource configuration and when its flag is not true.
        val isChildProtection: Boolean = playerInfo.resourceConfiguration?.isChildProtection == true
        val playerSessionId: String? = playerInfo.resourceConfiguration?.playerSessionId
        // Read when the snapshot is built, before this event's branch starts or stops the content
        // timer.
        val contentPlaybackElapsed: Long = playTimeMillis

        return TrackingPlayerInfo(
            contentInfo = contentInfo,
            adPodInfo = adPodInfo,
            adInfo = adInfo,
            adPodCount = adPodCount,
            audioBitrate = audioBitrate,
            videoBitrate = videoBitrate,
            frameRate = frameRate,
            cdn = cdn,
            drmType = drmType,
            contentType = contentType,
            name = playerName,
            version = playerVersion,
            casting = false,
            isSsai = isSsai,
            isChildProtection = isChildProtection,
            playerSessionId = playerSessionId,
            contentPlaybackElapsed = contentPlaybackElapsed,
            videoViewInfo = videoViewInfo,
            isHdr = isHdr
        )
    }

    /**
     * The snapshot and data source update come first, and the type branches follow. All
     * notifications for one event therefore see the same player info and the same replaced data.
     */
    override fun onEvent(event: AviaEvent<*>) {
        val playerInfo: PlayerInfo? = event.playerInfo
        // Without player info, a default TrackingPlayerInfo is used. Checks such as hasAdPodInfo
        // then depend on those defaults.
        val trackingPlayerInfo: TrackingPlayerInfo = playerInfo?.let { createPlayerInfo(it) } ?: TrackingPlayerInfo()
        if (playerInfo != null) {
            // Conversion failures are logged and swallowed so the event is still dispatched.
            // Without player info, the earlier "data" source stays in place.
            try {
                val data = EventDataConverter.convert(appContext, playerInfo, event.error, eventMetadata)
                aviaTracking.replaceDataSource("data", data)
            } catch (e: Exception) {
                Logger.error(e)
            }
        }

        when(event) {
            is AdClickEvent -> {
                aviaTracking.notifyAdClick(trackingPlayerInfo)
            }
            is AdEndEvent -> {
                // Ends only the ad; the pod stays open until AdPodEndEvent or DoneEvent.
                adTracker.toIdle {
                    aviaTracking.notifyAdEnd(trackingPlayerInfo)
                }
            }
            is AdLoadEvent -> {
                // An ad load with the pod still idle loads the pod first. The pod-load
                // notification therefore always comes before that ad's load notification.
                if (adPodTracker.isIdle) {
                    adPodTracker.toLoaded {
                        aviaTracking.notifyAdPodLoad(trackingPlayerInfo)
                    }
                }
                adTracker.toLoaded {
                    aviaTracking.notifyAdLoad(trackingPlayerInfo)
                }
            }
            is AdPodCuePointsReadyEvent -> {
                // Forwarded without any state check.
                aviaTracking.notifyAdManifest(trackingPlayerInfo)
            }
            is AdPodEndEvent -> {
                // Also ends the current ad
                adTracker.toIdle {
                    // The ad ends before its pod, so an ad end never follows its pod's end.
                    aviaTracking.notifyAdEnd(trackingPlayerInfo)
                }
                adPodTracker.toIdle {
                    aviaTracking.notifyAdPodEnd(trackingPlayerInfo)
                }
            }
            is AdPodStartEvent -> {
                // A post-roll pod ends the content
                trackingPlayerInfo.adPodInfo?.type?.let {
                    // Only a post-roll pod changes content state; pre- and mid-roll pods leave the
                    // content open.
                    when {
                        it.isPostRoll() -> {
                            contentTracker.toIdle {
                                aviaTracking.notifyContentEnd(trackingPlayerInfo)
                            }
                        }
                        else -> { }
                    }
                } ?: run {
                    // Reached when the snapshot has no pod info or no pod type. The pod is still
                    // loaded below.
                    Logger.warn("AD_POD_START received without adPodPosition")
                }
                // Loads the pod only. Its start comes from AdStartEvent while playing, or from an
                // IsPlayingEvent in LOADING or BUFFERING.
                adPodTracker.toLoaded {
                    aviaTracking.notifyAdPodLoad(trackingPlayerInfo)
                }
            }
            is AdQuartileFirstEvent -> {
                // The quartiles, skip and tap are forwarded as they come, with no tracker check.
                aviaTracking.notifyAdQuartile(trackingPlayerInfo, AdQuartile.FIRST)
            }
            is AdQuartileSecondEvent -> {
                aviaTracking.notifyAdQuartile(trackingPlayerInfo, AdQuartile.SECOND)
            }
            is AdQuartileThirdEvent -> {
                aviaTracking.notifyAdQuartile(trackingPlayerInfo, AdQuartile.THIRD)
            }
            is AdSkipEvent -> {
                aviaTracking.notifyAdSkip(trackingPlayerInfo)
            }
            is AdStartEvent -> {
                // Only notify while the player is playing
                if(playerState.isPlaying) {
                    // The pod is started before the ad, keeping pod start ahead of ad start.
                    adPodTracker.toStarted {
                        aviaTracking.notifyAdPodStart(trackingPlayerInfo)
                    }
                    adTracker.toStarted {
                        aviaTracking.notifyAdStart(trackingPlayerInfo)
                    }
                }
            }
            is AdTapEvent -> {
                aviaTracking.notifyAdTap(trackingPlayerInfo)
            }
            is AudioTrackSwitchedEvent -> {
                aviaTracking.notifyAudioTrackChanged(trackingPlayerInfo)
            }
            is BitrateSwitchAudioEvent -> {
                aviaTracking.notifyAudioBitRateChanged(trackingPlayerInfo)
            }
            is BitrateSwitchVideoEvent -> {
                aviaTracking.notifyVideoBitRateChanged(trackingPlayerInfo)
            }
            is StateChangeEvent -> {
                // Dropped silently when the event has no data.
                event.data?.let {
                    aviaTracking.notifyStateChanged(
                        trackingPlayerInfo,
                        name = it.name,
                        active = it.active
                    )
                }
            }
            is CdnDataEvent -> {
                aviaTracking.notifyCdnChanged(trackingPlayerInfo)
            }
            is DoneEvent -> {
                // Tears down from the innermost level outward: ad, pod, content segment (which
                // also stops the play timer), content, resource.
                playerState.stop()

                adTracker.toIdle {
                    aviaTracking.notifyAdEnd(trackingPlayerInfo)
                }
                adPodTracker.toIdle {
                    aviaTracking.notifyAdPodEnd(trackingPlayerInfo)
                }
                contentSegmentTracker.toIdle {
                    stopContentPlayTimer()
                    aviaTracking.notifyContentSegmentEnd(trackingPlayerInfo)
                }
                contentTracker.toIdle {
                    aviaTracking.notifyContentEnd(trackingPlayerInfo)
                }
                resourceTracker.toIdle {
                    aviaTracking.notifyResourceEnd(trackingPlayerInfo)
                }
                // Clearing the markers keeps a pause, buffering or seek from one session from
                // producing resume, buffering-end or seek-end notifications in the next.
                pendingSeekEndTime = null
                lastAdTransitionTime = null
                pendingPauseTime = null
                // With the last frame rate cleared, the next session's first progress event
                // reports its frame rate again.
                lastProgressValue = null
            }
            is DurationReadyEvent -> {
                aviaTracking.notifyContentDurationReady(trackingPlayerInfo)
            }
            is ErrorCriticalEvent -> {
                // Always critical here. The resource error is sent every time, and then either an
                // ad or a content error, depending on whether the snapshot has pod info.
                val trackingErrorInfo = createCriticalError(event.error, true)
                Logger.error("Critical error: ${trackingErrorInfo.code} ${trackingErrorInfo.name}")
                aviaTracking.notifyResourceError(trackingPlayerInfo, trackingErrorInfo)
                if (trackingPlayerInfo.hasAdPodInfo()) {
                    aviaTracking.notifyAdError(trackingPlayerInfo, trackingErrorInfo)
                } else {
                    aviaTracking.notifyContentError(trackingPlayerInfo, trackingErrorInfo)
                }
            }
            is Id3DataEvent -> {
                // Forwarded only when data is present; otherwise a warning is logged.
                event.data?.let {
                    aviaTracking.notifyId3Data(trackingPlayerInfo, it)
                } ?: run {
                    Logger.warn("Id3DataEvent received without data")
                }
            }
            is InitEvent -> {
                // Accepted only from idle, and accumulated play time is reset before loading. A
                // repeated InitEvent mid-session is logged and leaves all state alone.
                if (playerState.isIdle) {
                    accumulatedPlayTime = 0
                    playerState.load {
                        resourceTracker.toLoaded {
                            aviaTracking.notifyResourceLoad(trackingPlayerInfo)
                        }
                    }
                } else {
                    Logger.error("InitEvent received while player is not idle")
                }
            }
            is LiveEdgeChangeEvent -> {
                // Same null-data handling as the ID3 event.
                event.data?.let {
                    aviaTracking.notifyLiveEdgeChanged(trackingPlayerInfo, it)
                } ?: run {
                    Logger.warn("LiveEdgeChangeEvent received without data")
                }
            }
            is LiveToVodEvent -> {
                aviaTracking.notifyLiveToVod(trackingPlayerInfo)
            }
            is LoadStartEvent -> {
                // Only playing or seeking can move to buffering. A buffering start is reported,
                // and timestamped, only when the ad or the content has already started. A load
                // before anything starts buffers silently.
                if (playerState.isPlaying || playerState.isSeeking) {
                    playerState.buffer {
                        if (trackingPlayerInfo.hasAdPodInfo()) {
                            if (adTracker.isStarted) {
                                lastAdTransitionTime = Clock.now()
                                aviaTracking.notifyAdBufferingStart(trackingPlayerInfo)
                            }
                        } else {
                            if (contentTracker.isStarted) {
                                lastAdTransitionTime = Clock.now()
                                aviaTracking.notifyContentBufferingStart(trackingPlayerInfo)
                            }
                        }
                    }
                }
            }
            is PauseEvent -> {
                // Only a playing player can pause. The timestamp is set first and tells a later
                // IsPlayingEvent from SEEKING or BUFFERING to send a resume.
                if (playerState.isPlaying) {
                    pendingSeekEndTime = Clock.now()
                    playerState
                        .pause {
                            if (trackingPlayerInfo.hasAdPodInfo()) {
                                aviaTracking.notifyAdPause(trackingPlayerInfo)
                            } else {
                                aviaTracking.notifyContentPause(trackingPlayerInfo)
                            }
                        }
                }
            }
            is IsPlayingEvent -> {
                // Null data counts the same as false.
                val isPlaying = event.data == true

                // Captured before any transition, so the branch follows the state the event
                // arrived in.
                val currentState = playerState.state

                if (isPlaying) {
                    when(currentState) {
                        // First play after loading. The resource starts, then either the pod and
                        // ad or the content and segment, according to pod info. Only trackers
                        // already in loaded are started.
                        PlayerState.LOADING -> {
                            playerState.play {
                                if (resourceTracker.isLoaded) {
                                    resourceTracker.toStarted {
                                        aviaTracking.notifyResourceStart(trackingPlayerInfo)
                                    }
                                }
                                if (trackingPlayerInfo.hasAdPodInfo()) {
                                    if (adPodTracker.isLoaded) {
                                        adPodTracker.toStarted {
                                            aviaTracking.notifyAdPodStart(trackingPlayerInfo)
                                        }
                                    }
                                    if (adTracker.isLoaded) {
                                        adTracker.toStarted {
                                            aviaTracking.notifyAdStart(trackingPlayerInfo)
                                        }
                                    }
                                } else {
                                    if (contentTracker.isLoaded) {
                                        contentTracker.toStarted {
                                            aviaTracking.notifyContentStart(trackingPlayerInfo)
                                        }
                                    }
                                    if (contentSegmentTracker.isLoaded) {
                                        contentSegmentTracker.toStarted {
                                            aviaTracking.notifyContentSegmentStart(trackingPlayerInfo)
                                        }
                                    }
                                }
                            }
                        }
                        // Seek end goes out in the play block. The buffering-end and resume checks
                        // follow after that block. Example: pause, then seek, then play.
                        // PauseEvent sets the pause marker and SeekStartEvent from PAUSED sets the
                        // seek marker. This event then sends seek end, then resume.
                        PlayerState.SEEKING -> {
                            playerState.play {
                                if (trackingPlayerInfo.hasAdPodInfo()) {
                                    aviaTracking.notifyAdSeekEnd(trackingPlayerInfo)
                                } else {
                                    aviaTracking.notifyContentSeekEnd(trackingPlayerInfo)
                                }
                                pendingPauseTime = null
                            }

                            // Buffering ended
                            if (lastAdTransitionTime != null) {
                                if (trackingPlayerInfo.hasAdPodInfo()) {
                                    aviaTracking.notifyAdBufferingEnd(trackingPlayerInfo)
                                } else {
                                    aviaTracking.notifyContentBufferingEnd(trackingPlayerInfo)
                                }
                                lastAdTransitionTime = null
                            }

                            // Pause ended
                            if (pendingSeekEndTime != null) {
                                if (trackingPlayerInfo.hasAdPodInfo()) {
                                    aviaTracking.notifyAdResume(trackingPlayerInfo)
                                } else {
                                    aviaTracking.notifyContentResume(trackingPlayerInfo)
                                }
                                pendingSeekEndTime = null
                            }
                        }
                        // Leaving buffering starts any ad, pod, content or segment still waiting
                        // in loaded. An already-started ad or segment gets a buffering-end
                        // instead, chosen by tracker state rather than by the buffering timestamp.
                        PlayerState.BUFFERING -> {
                            playerState.play {
                                if (trackingPlayerInfo.hasAdPodInfo()) {
                                    if (adPodTracker.isLoaded) {
                                        adPodTracker.toStarted {
                                            aviaTracking.notifyAdPodStart(trackingPlayerInfo)
                                        }
                                    }
                                    if (adTracker.isLoaded) {
                                        adTracker.toStarted {
                                            aviaTracking.notifyAdStart(trackingPlayerInfo)
                                        }
                                    } else if (adTracker.isStarted) {
                                        aviaTracking.notifyAdBufferingEnd(trackingPlayerInfo)
                                    }
                                } else {
                                    if (contentTracker.isLoaded) {
                                        contentTracker.toStarted {
                                            aviaTracking.notifyContentStart(trackingPlayerInfo)
                                        }
                                    }
                                    if (contentSegmentTracker.isLoaded) {
                                        contentSegmentTracker.toStarted {
                                            aviaTracking.notifyContentSegmentStart(trackingPlayerInfo)
                                        }
                                    } else if (contentSegmentTracker.isStarted) {
                                        aviaTracking.notifyContentBufferingEnd(trackingPlayerInfo)
                                    }
                                }

                                // Cleared whether or not a buffering-end was sent above.
                                lastAdTransitionTime = null

                                // Seek ended
                                if (pendingPauseTime != null) {
                                    if (trackingPlayerInfo.hasAdPodInfo()) {
                                        aviaTracking.notifyAdSeekEnd(trackingPlayerInfo)
                                    } else {
                                        aviaTracking.notifyContentSeekEnd(trackingPlayerInfo)
                                    }
                                    pendingPauseTime = null
                                }

                                // Pause ended
                                if (pendingSeekEndTime != null) {
                                    if (trackingPlayerInfo.hasAdPodInfo()) {
                                        aviaTracking.notifyAdResume(trackingPlayerInfo)
                                    } else {
                                        aviaTracking.notifyContentResume(trackingPlayerInfo)
                                    }
                                    pendingSeekEndTime = null
                                }
                            }
                        }
                        // Resume after a plain pause. The seek marker is not touched here.
                        PlayerState.PAUSED -> {
                            playerState.play {
                                if (trackingPlayerInfo.hasAdPodInfo()) {
                                    aviaTracking.notifyAdResume(trackingPlayerInfo)
                                } else {
                                    aviaTracking.notifyContentResume(trackingPlayerInfo)
                                }
                                pendingSeekEndTime = null
                            }
                        }
                        else -> Logger.warn("IS_PLAYING event received in unexpected state: $currentState")
                    }
                } else {
                    // A stop signal changes state only from IDLE. Pause, seek and buffering come
                    // from their own events, so those states ignore it.
                    when(currentState) {
                        PlayerState.PLAYING -> Unit
                        PlayerState.SEEKING -> Unit
                        PlayerState.BUFFERING -> Unit
                        PlayerState.PAUSED -> Unit
                        PlayerState.IDLE -> {
                            playerState.load {
                                if (resourceTracker.isIdle) {
                                    // Resource load is reported only if the resource tracker is
                                    // still idle, so it is not repeated after InitEvent.
                                    resourceTracker.toLoaded {
                                        aviaTracking.notifyResourceLoad(trackingPlayerInfo)
                                    }
                                }
                            }
                        }
                        else -> Logger.warn("Unexpected player state: $currentState (isPlaying == false)")
                    }
                }

                // The content play timer only runs outside of ad pods
                if(!trackingPlayerInfo.hasAdPodInfo()) {
                    if(isPlaying && contentTracker.isStarted) {
                        startContentPlayTimer()
                    } else {
                        stopContentPlayTimer()
                    }
                }
            }
            is PlaybackStateChangedEvent -> {
                // The integer codes are handled as given: 1 and 4 stop, 2 loads only from idle,
                // and 3 or any other value does nothing.
                when(event.data) {
                    1 -> {
                        playerState.stop()
                    }
                    2 -> {
                        if (playerState.state == PlayerState.IDLE) {
                            // The load here has no block, so no resource-load notification is sent
                            // from this path.
                            playerState.load()
                        }
                    }
                    3 -> Unit
                    4 -> {
                        playerState.stop()
                    }
                    else -> Unit
                }
            }
            is ProgressEvent -> {
                // Ad progress is chosen by the ad tracker, not by pod info. Progress inside a pod
                // before the ad starts is logged and reported as content progress.
                if (adTracker.isStarted) {
                    aviaTracking.notifyAdProgress(trackingPlayerInfo)
                } else {
                    if (trackingPlayerInfo.hasAdPodInfo()) {
                        Logger.debug("ProgressEvent received with adPodInfo but adState is not started")
                    }
                    aviaTracking.notifyContentProgress(trackingPlayerInfo)
                }
                // Detect and report frame rate changes
                trackingPlayerInfo.frameRate?.let {
                    // The first progress after construction or DoneEvent always reports, because
                    // the last value is null. Example: 25.0 then 25.0 gives one notification; a
                    // following 29.97 gives a second.
                    if(lastProgressValue != it) {
                        aviaTracking.notifyFrameRateChanged(trackingPlayerInfo)
                        lastProgressValue = it
                    }
                }
            }
            is ResumeEvent -> {
                // Not tracked
            }
            is SeekStartEvent -> {
                // Seeking is allowed from playing, paused or buffering. The timestamp marks a
                // pending seek for the BUFFERING branch of IsPlayingEvent.
                if (playerState.isPlaying || playerState.isPaused || playerState.isBuffering) {
                    pendingPauseTime = Clock.now()
                    playerState
                        .seek {
                            if (trackingPlayerInfo.hasAdPodInfo()) {
                                aviaTracking.notifyAdSeekStart(trackingPlayerInfo)
                            } else {
                                aviaTracking.notifyContentSeekStart(trackingPlayerInfo)
                            }
                        }
                }
            }
            is TickerEvent -> {
                // Forwarded without any state check.
                aviaTracking.notifyTicker(trackingPlayerInfo)
            }
            is ContentStartEvent -> {
                // Content and segment each load only from idle. After a mid-roll, content is still
                // started, so only a new segment is loaded.
                if (contentTracker.isIdle) {
                    contentTracker.toLoaded {
                        aviaTracking.notifyContentLoad(trackingPlayerInfo)
                    }
                }
                if (contentSegmentTracker.isIdle) {
                    contentSegmentTracker.toLoaded {
                        aviaTracking.notifyContentSegmentLoad(trackingPlayerInfo)
                    }
                }
                // When already playing, both start at once and the play timer starts with the
                // segment. Otherwise their start waits for an IsPlayingEvent in LOADING or
                // BUFFERING.
                if (playerState.isPlaying) {
                    contentTracker.toStarted {
                        aviaTracking.notifyContentStart(trackingPlayerInfo)
                    }
                    contentSegmentTracker.toStarted {
                        aviaTracking.notifyContentSegmentStart(trackingPlayerInfo)
                        startContentPlayTimer()
                    }
                }
            }
            is ContentEndEvent -> {
                // Ends the segment only and stops its timer first. Content itself ends on a
                // post-roll pod start or on DoneEvent.
                contentSegmentTracker.toIdle {
                    stopContentPlayTimer()
                    aviaTracking.notifyContentSegmentEnd(trackingPlayerInfo)
                }
            }
            else -> {
                // Logs any event type without a branch above.
                Logger.error("this ain't good! ${event.eventName}")
            }
        }
    }

    override fun getEventNames(): List<String> {
        // Plain names kept by hand alongside the branches in onEvent. The name PauseEvent stands
        // for the type imported as PauseEvent2 under an alias.
        return listOf(
            "AdClickEvent",
            "AdEndEvent",
            "AdLoadEvent",
            "AdPodCuePointsReadyEvent",
            "AdPodEndEvent",
            "AdPodStartEvent",
            "AdQuartileFirstEvent",
            "AdQuartileSecondEvent",
            "AdQuartileThirdEvent",
            "AdSkipEvent",
            "AdStartEvent",
            "AdTapEvent",
            "AudioTrackSwitchedEvent",
            "BackgroundEvent",
            "BitrateSwitchAudioEvent",
            "BitrateSwitchVideoEvent",
            "CdnDataEvent",
            "ContentEndEvent",
            "ContentStartEvent",
            "DoneEvent",
            "DurationReadyEvent",
            "ErrorCriticalEvent",
            "ForegroundEvent",
            "Id3DataEvent",
            "InitEvent",
            "IsPlayingEvent",
            "LiveEdgeChangeEvent",
            "LiveToVodEvent",
            "LoadStartEvent",
            "PauseEvent",
            "PlaybackStateChangedEvent",
            "ProgressEvent",
            "ResumeEvent",
            "SeekStartEvent",
            "StateChangeEvent",
            "TickerEvent",
        )
    }
}
