/*
 * Drives one video engine for one resource at a time and reports everything it does as AviaEvents.
 * A resource configuration comes in through attachView or playPreview; load records it in the
 * shared AviaPlayerInfo and ContentPlayerConfig, then either prepares the engine itself or, when
 * the configuration's class maps to an ad plug-in, creates that plug-in and leaves loading to the
 * plug-in's later call to start. Engine callbacks and plug-in calls land in the notify and on
 * methods, which refresh positions in AviaPlayerInfo and pass typed events through sendEvent, each
 * stamped with that same info object. A main-looper Handler runs a progress loop while content
 * plays and the tasks plug-ins post. releaseAndReset ends the instance, after which most controls
 * do nothing.
 */
package app.player2

import android.content.Context
import android.view.SurfaceView
import android.view.TextureView
import avia.UriResourceConfiguration
import app.avia.error.AviaError
import app.events.AviaEvent
import app.events.BasePlayerEndEvent
import app.events.BasePlayerStartEvent
import app.events.BufferEndEvent
import app.events.BufferStartEvent
import app.events.ContentEndEvent
import app.events.ContentStartEvent
import app.events.DoneEvent
import app.events.ErrorCriticalEvent
import app.events.ErrorNonCriticalEvent
import app.events.InitEvent
import app.events.IsPlayingEvent
import app.events.LoadStartEvent
import app.events.PauseEvent2
import app.events.PlayEvent2
import app.events.ProgressEvent
import app.events.SeekEndEvent
import app.events.SeekStartEvent
import app.player2.engine.StandInVideoEngine
import ad.AviaAd
import app.events.CaptionDataEvent
import app.events.Id3DataEvent
import app.events.Id3MetadataEvent
import app.events.LoadFirstFrameEvent
import app.events.PlaybackParametersChangedEvent
import app.events.PlaybackStateChangedEvent
import app.events.PositionDiscontinuityEvent
import app.events.SurfaceSizeChangedEvent
import app.events.TimelineChangedEvent
import app.events.TracksChangedEvent
import app.events.VideoSizeDataEvent
import app.events.VolumeEvent
import app.id3.AviaID3
import avia.AviaFormat
import avia.AviaFrameSize
import avia.AviaPlaybackParameters
import avia.DiscontinuityInfo
import avia.TimelineUpdate
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.CueGroup
import config.ContentPlayerConfig
import monitor.RenderMonitor
import avia.AviaBaseResourceConfiguration
import avia.AviaPlayerInfo
import avia.DeviceEvent
import avia.PlayerInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.events.BufferReadyEvent
import app.events.CdnDataEvent
import app.events.ConnectionDataEvent
import app.events.LiveToVodEvent
import app.events.UriLoadEndEvent
import app.events.UriLoadStartEvent
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.util.MimeTypes
import timing.Clock
import java.util.UUID
import avia.CaptionRenderer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import listener.ContentListener
import media.model.StreamType
import provider.AdPlayer
import ad.AdBreak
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
import app.events.AdSkippableStateChangeEvent
import app.events.AdStartEvent
import app.events.AdTapEvent
import app.events.ResourceProviderEndEvent
import android.view.View
import utils.AdMediaUtils

/**
 * The engine facade: plays one resource configuration on the video engine, keeps the
 * [AviaPlayerInfo] snapshot, runs the ad plug-in the resource configuration asks for and sends
 * [AviaEvent]s to its content listeners.
 */
class AviaPlayer(
    val context: Context,
    val configuration: AviaConfiguration
) {

    /**
     * Construction options: startPlayback becomes the engine's play-when-ready on every load, and
     * a bufferDurationMs above zero replaces ExoPlayer's default minimum buffer in vodBufferSize
     * and liveBufferSize.
     */
    class AviaConfiguration {
        var startPlayback: Boolean = false
        var playbackMode: Int = MODE_DEFAULT
        var bufferDurationMs: Long = 0L
        var isCmcdEnabled: Boolean = false

        companion object {
            const val MODE_DEFAULT = 0
        }
    }

    enum class PlayerState {
        IDLE,
        PLAYING,
        BUFFERING,
        ENDED
    }

    enum class ContentAssetType {
        CONTENT_ASSET_TYPE_HLS,
        CONTENT_ASSET_TYPE_DASH,
        CONTENT_ASSET_TYPE_OTHER
    }

    companion object {
        // Ad plug-ins by the simple name of the resource configuration that asks for them.
        private val adPlayerClassNames = mapOf(
            "DAIResourceConfiguration" to "ads.DaiAdsPlayer",
            "IMAResourceConfiguration" to "ads.ImaAdsPlayer",
            "SuperBowlResourceConfiguration" to "ads.PodAdPlayer"
        )

        /**
         * Period of the progress loop: the first ProgressEvent goes out one interval after playing
         * starts, then one per interval, e.g. at 500, 1000 and 1500 ms of uninterrupted play.
         */
        private const val PROGRESS_INTERVAL_MS = 500L

        @JvmStatic
        fun sdkVersion(): String = "2.19.1"

        @JvmStatic
        fun platformName(): String = "Android"

        @JvmStatic
        fun getVersion(): String = sdkVersion()
    }

    /**
     * The only engine of this player, registered with playerEventListener in init and released
     * only by releaseAndReset.
     */
    val engine = StandInVideoEngine()
    val playerInfo = AviaPlayerInfo()
    /**
     * When set, getPlayerId and getSessionId return it instead of the random playerId;
     * clearSession sets it back to null.
     */
    var playbackId: String? = null
    /**
     * Starts true and only releaseAndReset sets it false; nothing sets it true again, so after
     * release every control guarded by it stays a no-op.
     */
    var isActive: Boolean = true
        private set
    var adPlayer: AdPlayer? = null
        private set
    /**
     * Listeners in the order they were added, with no duplicates because addEventListener checks
     * first; sendEvent calls them in this order.
     */
    private val contentListeners = mutableListOf<ContentListener<AviaEvent<*>>>()
    /**
     * Renderers by track kind, filled by updateTracksFromManifest and setTrackSelections;
     * getCaptionRenderers returns this map itself, so changes made by callers land here.
     */
    private val trackSelections = HashMap<CaptionRenderer.CaptionType, CaptionRenderer>()
    private var surfaceView: SurfaceView? = null
    private var previewView: TextureView? = null
    /**
     * Makes setPlaying send ContentStartEvent once per resource; load and resetState clear it.
     */
    private var contentStarted = false

    /** Flags the engine listener keeps between engine callbacks. */
    class PlaybackFlags {
        @JvmField var playbackState: Int = Player.STATE_IDLE
        @JvmField var buffering: Boolean = false
        /**
         * Set by seekTo from its finalSeek argument and by setPendingSeek; clearPendingState
         * clears it.
         */
        @JvmField var seekPending: Boolean = false
        @JvmField var discontinuityHandled: Boolean = false
        @JvmField var firstFrameRendered: Boolean = false
        @JvmField var noCues: Boolean = true
        /**
         * Emptied by clearPendingState together with seekPending.
         */
        @JvmField val pendingFormats: HashMap<CaptionRenderer.CaptionType, AviaFormat> = HashMap()
    }

    /** Wall-clock times (ms) of playback milestones; -1 when not set. */
    class PlayerTimestamps {
        @JvmField var sourceUpdateTime: Long = -1L
        @JvmField var firstFrameStartTime: Long = -1L
    }

    class PlayerCounters {
        /** 3 once the first frame is drawn. */
        @JvmField var renderState: Int = 0
    }

    /** Engine settings of this player. */
    class PlayerConfig2 {
        var isAudioDisabled: Boolean = false
        /**
         * When false, tryFallback returns false at once, whatever maxFallbackCount allows.
         */
        var isFallbackEnabled: Boolean = true
        /** How many times one resource may fall back (replay from its last position) after an error. */
        var maxFallbackCount: Int = 1
        /** Buffer overrides (ms) of the stream type; -1 keeps the player's buffer size. */
        var liveMinBufferMs: Long = -1L
        var liveMaxBufferMs: Long = -1L
        var vodMinBufferMs: Long = -1L
        var vodMaxBufferMs: Long = -1L
        var bitrateSwitchingStrategy: BitrateSwitchingStrategy = BitrateSwitchingStrategy.DEFAULT
        var initialBitrateEstimate: Long = -1L
        var maxBitrate: Long = -1L
        var maxHeight: Int = -1
        var maxFrameRate: Int = -1
        var isSdOnly: Boolean = false
        var isHevcDisabled: Boolean = false
        var isHevcAlwaysAllowed: Boolean = false
        var isHighestResolutionPreferred: Boolean = false
        var isThumbnailsEnabled: Boolean = false
        var isLiveFallbackEnabled: Boolean = true
        var isPremiumAudioDisabled: Boolean = false
        var isLanguageFilterEnabled: Boolean = false
        /** The display's HDR and UHD support; null when not known, and then UHD tracks are kept. */
        var displayCapabilities: device.capabilities.AviaDisplayCapabilities? = null

        enum class BitrateSwitchingStrategy {
            DEFAULT,
            NETWORK
        }
    }

    /** How the video track selection adapts: the engine's own rule, by buffer, or by bitrate estimate. */
    enum class BandwidthMode {
        DEFAULT,
        CAE_BUFFER_DRIVEN,
        CAE_BITRATE_ESTIMATE_DRIVEN
    }

    enum class UriType {
        URI_TYPE_MANIFEST,
        URI_TYPE_CONTENT
    }

    class BufferSize(val minSize: Long, val maxSize: Long)

    class BufferSettings {
        /** Below this buffer (ms) the network bitrate estimate is held at its last sample. */
        var lowBufferMs: Long = 2000L
    }

    class ThreadPriorities {
        var loaderPriority: Int = 0
        var playbackPriority: Int = 0
    }

    class PlaybackSettings {
        @JvmField var speed: Double = 1.0
    }

    private val playerEventListener = PlayerEventListener(this)
    private val playerTimestamps = PlayerTimestamps()
    private val playbackFlags = PlaybackFlags()
    private val playerCounters = PlayerCounters()
    private val playerConfig = PlayerConfig2()
    private val contentPlayerConfig = ContentPlayerConfig()
    private val renderMonitor = RenderMonitor()
    /**
     * Fallbacks used on the current resource; tryFallback adds one, load and resetState set it
     * back to 0.
     */
    private var fallbackCount = 0
    private var lastPlayerError: PlaybackException? = null
    /**
     * A configured bufferDurationMs above zero is the minimum buffer; zero or a negative value
     * uses ExoPlayer's DefaultLoadControl.DEFAULT_MIN_BUFFER_MS instead.
     */
    private val bufferMs = if (configuration.bufferDurationMs > 0) configuration.bufferDurationMs else DefaultLoadControl.DEFAULT_MIN_BUFFER_MS.toLong()
    /**
     * maxOf keeps the maximum at or above the minimum: with a configured buffer larger than
     * DEFAULT_MAX_BUFFER_MS both bounds equal the configured value, otherwise the maximum is the
     * default. The live size is built the same way.
     */
    @JvmField val vodBufferSize = BufferSize(bufferMs, maxOf(bufferMs, DefaultLoadControl.DEFAULT_MAX_BUFFER_MS.toLong()))
    @JvmField val liveBufferSize = BufferSize(bufferMs, maxOf(bufferMs, DefaultLoadControl.DEFAULT_MAX_BUFFER_MS.toLong()))
    @JvmField val contentAssetTypesByExtension = mapOf(".m3u8" to ContentAssetType.CONTENT_ASSET_TYPE_HLS, ".mpd" to ContentAssetType.CONTENT_ASSET_TYPE_DASH)
    @JvmField val captionMimeTypesByExtension = mapOf(".vtt" to MimeTypes.TEXT_VTT, ".srt" to MimeTypes.APPLICATION_SUBRIP, ".ttml" to MimeTypes.APPLICATION_TTML)
    /** Audio codecs the manifest filters keep, the preferred first. */
    @JvmField val audioCodecPreferences = listOf(MimeTypes.AUDIO_E_AC3_JOC, MimeTypes.AUDIO_E_AC3, MimeTypes.AUDIO_AC3, MimeTypes.AUDIO_AAC)
    /**
     * The same object as playerInfo, exposed as PlayerInfo; playerInfo is declared earlier, so it
     * is already set when this initializer runs.
     */
    @JvmField val playerEventSink: PlayerInfo? = playerInfo
    private val bufferSettings = BufferSettings()
    private val threadPriorities = ThreadPriorities()
    private val playbackSettings = PlaybackSettings()
    /**
     * Bound to the main looper, so progress ticks and runOnPlayerThread tasks run on the main
     * thread whichever thread posts them.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Random per instance; getPlayerId falls back to it whenever playbackId is null.
     */
    private val playerId = UUID.randomUUID().toString()
    private var manifestUri: String? = null
    /**
     * Operations begun and not yet ended; playerInfo.isLoading mirrors whether this is above zero.
     */
    private var activeOps = 0

    /**
     * Kotlin runs initializers top to bottom, so playerEventListener, declared above, already
     * exists when it is registered here; moving this block above that declaration would pass a
     * field not yet set.
     */
    init {
        engine.addListener(playerEventListener)
    }

    /**
     * The engine seen through ExoPlayer's Player interface; attachView and playPreview set their
     * surfaces on this view of it.
     */
    val enginePlayer: Player = engine.asPlayer()

    /** Not paused: the engine plays, or will once loaded; a reload after a stop keeps this. */
    val isPlaying: Boolean
        get() = isActive && engine.playWhenReady && engine.playbackState != Player.STATE_ENDED

    fun getPlayer(): Player = enginePlayer

    fun getBufferSettings(): BufferSettings = bufferSettings

    fun getThreadPriorities(): ThreadPriorities = threadPriorities

    fun getPlayerId(): String = playbackId ?: playerId

    /** [isPlayerThread] picks the engine's thread; the engine runs on the main thread, so both are the main thread. */
    fun getHandler(isPlayerThread: Boolean): Handler = handler

    /**
     * Every begin raises the count and marks loading; e.g. two begins and one end leave activeOps
     * at 1, so isLoading stays true until the second end.
     */
    fun incrementActiveOps() {
        activeOps++
        playerInfo.isLoading = true
    }

    fun decrementActiveOps() {
        // Never goes below zero: an extra end at 0 leaves it at 0 and isLoading false.
        if (activeOps > 0) activeOps--
        playerInfo.isLoading = activeOps > 0
    }

    /**
     * Only a manifest uri is remembered as manifestUri; every uri, manifest or content, becomes
     * the last uri in the statistics with the current clock time.
     */
    fun setUri(type: UriType, uri: String) {
        if (type == UriType.URI_TYPE_MANIFEST) manifestUri = uri
        playerInfo.statistics.lastUri = uri
        playerInfo.statistics.lastUriTime = Clock.now()
    }

    /**
     * wasLive is read before the assignment, so LiveToVodEvent goes out only on a change from a
     * type other than VOD to VOD, carrying the current url or an empty string when there is none;
     * VOD followed by VOD sends nothing.
     */
    fun setStreamType(streamType: StreamType) {
        val wasLive = contentPlayerConfig.streamType != StreamType.VOD
        contentPlayerConfig.streamType = streamType
        if (wasLive && streamType == StreamType.VOD) sendEvent(LiveToVodEvent(contentPlayerConfig.url ?: ""))
    }

    fun updatePlaybackState() {
        updatePositions()
    }

    fun refreshState() {
        updatePositions()
    }

    fun onCdnChanged(cdn: String) {
        sendEvent(CdnDataEvent(cdn))
    }

    fun onTransferStarted(uri: Uri) {
        sendEvent(UriLoadStartEvent(uri))
    }

    fun onTransferEnded(uri: Uri) {
        sendEvent(UriLoadEndEvent(uri))
    }

    /** The estimate is kept in [playerInfo] by the bandwidth meter; nothing else follows from it. */
    fun onBitrateEstimateChanged() {
    }

    /** The buffer has reached the load control's target. */
    fun onStartThresholdReached() {
        sendEvent(BufferReadyEvent())
    }

    /**
     * Records the buffered duration, then counts and reports the stall through the overload
     * without arguments.
     */
    fun onBufferingStarted(bufferedDurationMs: Long) {
        playerInfo.bufferDuration = bufferedDurationMs
        onBufferingStarted()
    }

    fun onDeviceEvent(event: DeviceEvent) {
        sendEvent(ConnectionDataEvent(event))
    }

    fun addEventListener(listener: ContentListener<AviaEvent<*>>) {
        // Adding a listener twice is ignored, so each listener receives each event once.
        if (!contentListeners.contains(listener)) contentListeners.add(listener)
    }

    /** Removes a listener added with [addEventListener]. */
    fun removeEventListener(listener: ContentListener<AviaEvent<*>>) {
        contentListeners.remove(listener)
    }

    /** Attaches the video surface and plays [resourceConfiguration] on it. */
    fun attachView(view: SurfaceView, resourceConfiguration: AviaBaseResourceConfiguration) {
        // The surface is set before load so the engine already has it when content is prepared.
        surfaceView = view
        enginePlayer.setVideoSurfaceView(view)
        load(resourceConfiguration)
    }

    /** Plays [resourceConfiguration] at once on [view]: the header preview of the tag pages. */
    fun playPreview(view: TextureView, resourceConfiguration: UriResourceConfiguration) {
        previewView = view
        enginePlayer.setVideoTextureView(view)
        load(resourceConfiguration)
        // Runs after load, so a preview plays even when the configuration's startPlayback is
        // false, unless the player was released.
        setPlayWhenReady(true)
    }

    /**
     * Per-resource state is reset before anything is sent: contentStarted and fallbackCount go
     * back to their start values and the config takes the resource's url, stream type, DRM type
     * and start position, so InitEvent listeners already see the new resource.
     */
    private fun load(resourceConfiguration: AviaBaseResourceConfiguration) {
        playerInfo.resourceConfiguration = resourceConfiguration
        playerInfo.isStartPlayback = configuration.startPlayback
        contentStarted = false
        fallbackCount = 0
        contentPlayerConfig.url = resourceConfiguration.uri
        contentPlayerConfig.streamType = resourceConfiguration.contentType
        contentPlayerConfig.drmType = resourceConfiguration.drmType
        contentPlayerConfig.startPosition = resourceConfiguration.startPosition
        sendEvent(InitEvent(resourceConfiguration))
        // The previous resource's plug-in is released before the next is made, so at most one
        // plug-in is held by this player.
        adPlayer?.release()
        adPlayer = createAdPlayer(resourceConfiguration)
        adPlayer?.initialize(this, context, resourceConfiguration)
        sendEvent(BasePlayerStartEvent(this))
        sendEvent(LoadStartEvent())
        // Set before the plug-in branch, so it applies in both paths; in the plug-in path start
        // later sets play-when-ready again from its own config.
        engine.setPlayWhenReady(configuration.startPlayback)
        // An ad plug-in loads the content itself ([start]) when its ads let it.
        if (adPlayer != null) return
        // The middle argument marks the stream live: any content type other than VOD is loaded as
        // live.
        engine.setMediaUri(
            resourceConfiguration.uri,
            resourceConfiguration.contentType != StreamType.VOD,
            resourceConfiguration.startPosition
        )
        engine.prepare()
    }

    /**
     * Chooses by the configuration's simple class name, so a configuration type not in the map,
     * including a subclass with another name, plays with no plug-in. The plug-in is built by
     * reflection through a no-argument constructor; if the named class cannot be found,
     * Class.forName throws and load ends before the engine is touched.
     */
    private fun createAdPlayer(resourceConfiguration: AviaBaseResourceConfiguration): AdPlayer? {
        val className = adPlayerClassNames[resourceConfiguration.javaClass.simpleName] ?: return null
        return Class.forName(className).getDeclaredConstructor().newInstance() as AdPlayer
    }

    /**
     * Muting sets the engine's volume to 0 and unmuting to full volume, whatever level was there
     * before; playerInfo.volume is not changed.
     */
    fun setMuted(muted: Boolean) {
        playerInfo.isMuted = muted
        engine.setVolume(if (muted) 0f else 1f)
    }

    fun setTrackSelections(selections: Map<CaptionRenderer.CaptionType, CaptionRenderer>) {
        // Merges: kinds present in selections replace the existing renderers, other kinds stay.
        trackSelections.putAll(selections)
    }

    fun getCaptionRenderers(): HashMap<CaptionRenderer.CaptionType, CaptionRenderer> = trackSelections

    /** Plays (true) or pauses (false). */
    fun setPlayWhenReady(play: Boolean) {
        // Ignored after releaseAndReset, as are pause, seekTo and stopPlayback.
        if (isActive) engine.setPlayWhenReady(play)
    }

    /** Pauses; [userInitiated] tells a pause the user asked for from one the app made. */
    fun pause(userInitiated: Boolean) {
        if (isActive) engine.setPlayWhenReady(false)
    }

    /** Seeks to [positionMs]; [finalSeek] is false while the user is still scrubbing. */
    fun seekTo(positionMs: Long, finalSeek: Boolean) {
        if (!isActive) return
        // The start event carries the position before the seek; positions in playerInfo are
        // refreshed right after the engine call.
        sendEvent(SeekStartEvent(engine.currentPosition))
        playbackFlags.seekPending = finalSeek
        engine.seekTo(positionMs)
        updatePositions()
    }

    /** Seeks to [positionMs] and plays from there. */
    fun seekAndPlay(positionMs: Long) {
        seekTo(positionMs, true)
        setPlayWhenReady(true)
    }

    /** Goes back to the start (for live, the earliest position kept). */
    fun rewindToStart() {
        seekTo(0L, true)
    }

    /** A stop from outside ends the resource: the ad plug-in stops too (its own stop stops the engine through [stopPlayback]). */
    fun stopPlayer() {
        // Order: plug-in stop, engine stop, then DoneEvent, so listeners hear Done after the
        // engine has stopped; a released player sends nothing.
        if (!isActive) return
        adPlayer?.stop()
        stopPlayback()
        sendEvent(DoneEvent())
    }

    /** Drops the resource that was attached; a new one must be attached to play again. */
    fun releasePlaylist() {
        // Afterwards isLoaded is false and retryPlayback returns at once, since both read
        // resourceConfiguration.
        playerInfo.resourceConfiguration = null
        engine.setMediaUri(null, false, 0L)
    }

    /**
     * Stops the progress loop first so no tick reads the engine after release, then releases the
     * plug-in and the engine and marks playerInfo idle and not playing; a second call finds
     * isActive false and does nothing.
     */
    fun releaseAndReset() {
        if (!isActive) return
        stopProgressUpdates()
        adPlayer?.release()
        adPlayer = null
        engine.release()
        isActive = false
        playerInfo.playerState = PlayerState.IDLE
        playerInfo.isPlaying = false
    }

    fun isPlayerActive(): Boolean = isActive

    fun getPlaybackFlags(): PlaybackFlags = playbackFlags

    fun getPlayerTimestamps(): PlayerTimestamps = playerTimestamps

    fun getPlayerCounters(): PlayerCounters = playerCounters

    fun getPlayerConfig(): PlayerConfig2 = playerConfig

    fun getContentPlayerConfig(): ContentPlayerConfig = contentPlayerConfig

    fun getRenderMonitor(): RenderMonitor = renderMonitor

    /** The engine reported [state]: 1 idle, 2 buffering, 3 ready, 4 ended. */
    fun notifyStateChanged(state: Int) {
        // isBuffering is true only for state 2; every other state clears it.
        playerInfo.isBuffering = state == Player.STATE_BUFFERING
        updatePositions()
        sendEvent(PlaybackStateChangedEvent(state))
    }

    fun onBufferingStarted() {
        playerInfo.statistics.bufferingCount++
        sendEvent(BufferStartEvent(engine.currentPosition))
    }

    fun onBufferingStopped() {
        sendEvent(BufferEndEvent())
    }

    /**
     * Listeners get ContentEndEvent, DoneEvent and BasePlayerEndEvent in that order, after
     * positions are refreshed.
     */
    fun onPlaybackEnded() {
        updatePositions()
        sendEvent(ContentEndEvent())
        sendEvent(DoneEvent())
        sendEvent(BasePlayerEndEvent(this))
    }

    /**
     * Trace: the first setPlaying(true) after a load sends IsPlayingEvent(true), ContentStartEvent
     * and PlayEvent2 and starts the progress loop; setPlaying(false) while play-when-ready is
     * still true, as in a stall, sends IsPlayingEvent(false) but no PauseEvent2, and stops the
     * loop.
     */
    fun setPlaying(isPlaying: Boolean) {
        playerInfo.isPlaying = isPlaying
        updatePositions()
        sendEvent(IsPlayingEvent(isPlaying))
        if (isPlaying && !contentStarted) {
            contentStarted = true
            sendEvent(ContentStartEvent())
        }
        // A stall (buffering, the end) stops playing too; only a stop the player was asked for is a pause.
        if (isPlaying) sendEvent(PlayEvent2()) else if (!engine.playWhenReady) sendEvent(PauseEvent2())
        // The loop runs only between a true and a false report; startProgressUpdates removes any
        // earlier post, so repeated true reports keep a single loop.
        if (isPlaying) startProgressUpdates() else stopProgressUpdates()
    }

    fun onFirstFrameRendered(timeToFirstFrame: Long) {
        sendEvent(LoadFirstFrameEvent(timeToFirstFrame))
    }

    /** A seek the user finished has landed at [positionMs]. */
    fun onPositionUpdate(positionMs: Long) {
        updatePositions()
        sendEvent(SeekEndEvent(positionMs))
    }

    fun resetTimeline() {
        playerInfo.manifestDuration = 0L
    }

    fun dispatchTimelineUpdate(update: TimelineUpdate) {
        sendEvent(TimelineChangedEvent(update))
    }

    fun dispatchDiscontinuity(info: DiscontinuityInfo) {
        sendEvent(PositionDiscontinuityEvent(info))
    }

    /**
     * Shared by tryFallback with reset, resetState, clearState and prepareReload.
     */
    fun clearPendingState() {
        playbackFlags.seekPending = false
        playbackFlags.pendingFormats.clear()
    }

    /** Nothing is queued after the attached resource, so there is no next item to prepare. */
    fun prepareNextItem() {
    }

    /**
     * Only text and audio groups are read: text becomes CAPTION, audio becomes AUDIO, other groups
     * are skipped. Each track becomes an AviaFormat carrying whether the engine has it selected.
     */
    fun updateTracksFromManifest(tracks: Tracks) {
        for (group in tracks.groups) {
            if (group.type != C.TRACK_TYPE_TEXT && group.type != C.TRACK_TYPE_AUDIO) continue
            val type = if (group.type == C.TRACK_TYPE_TEXT) CaptionRenderer.CaptionType.CAPTION else CaptionRenderer.CaptionType.AUDIO
            val formats = (0 until group.length).map {
                val format = group.getTrackFormat(it)
                AviaFormat(
                    format.id, format.sampleMimeType, format.language, format.roleFlags, format.label,
                    format.bitrate.toLong(), format.codecs, format.width.toLong(), format.height.toLong(),
                    format.channelCount, group.isTrackSelected(it), format.selectionFlags
                )
            }
            // The renderer is created on first use and its whole track list is replaced, so for a
            // kind with several groups the list ends with the formats of the last one.
            trackSelections.getOrPut(type) { CaptionRenderer() }.tracks = formats
        }
    }

    /** The track maps of [playerInfo] are filled from the same tracks as the renderers. */
    fun populateTrackMap() {
    }

    fun setCaptionsEnabled(enabled: Boolean) {
        contentPlayerConfig.isCaptionsEnabled = enabled
    }

    fun applyPendingFormat(type: CaptionRenderer.CaptionType, format: AviaFormat?) {
        sendEvent(TracksChangedEvent(type, format))
    }

    fun updateVolume(volume: Long) {
        playerInfo.volume = volume.toInt()
        sendEvent(VolumeEvent(volume))
    }

    fun setVideoSize(frameSize: AviaFrameSize) {
        sendEvent(VideoSizeDataEvent(frameSize))
    }

    fun setSurfaceSize(frameSize: AviaFrameSize) {
        sendEvent(SurfaceSizeChangedEvent(frameSize))
    }

    /**
     * A parameters object without a speed records 0.0; playbackSettings keeps the same value as
     * playerInfo.
     */
    fun setPlaybackParameters(parameters: AviaPlaybackParameters) {
        playerInfo.speed = parameters.speed?.toDouble() ?: 0.0
        playbackSettings.speed = playerInfo.speed
        sendEvent(PlaybackParametersChangedEvent(parameters))
    }

    fun updateCues(cueGroup: CueGroup) {
        sendEvent(CaptionDataEvent(cueGroup))
    }

    fun handleMetadata(metadata: Metadata) {
        sendEvent(Id3MetadataEvent(metadata))
    }

    fun addId3Frame(frame: AviaID3<*>) {
        sendEvent(Id3DataEvent(frame))
    }

    fun onRendererStarted() {
        playerCounters.renderState = 1
    }

    fun onRendererStopped() {
        playerCounters.renderState = 0
    }

    /**
     * Drops the plug-in and the current ad; the next load creates a plug-in again if its
     * configuration asks for one.
     */
    fun releaseAd(ad: AviaAd) {
        adPlayer?.release()
        adPlayer = null
        playerInfo.ad = null
    }

    /** Keeps the engine error that recovery is being tried for. */
    fun onPlayerError(error: PlaybackException) {
        lastPlayerError = error
    }

    /**
     * Falls back after an engine error: the attached resource is replayed from its last position,
     * at most [PlayerConfig2.maxFallbackCount] times. False when no fallback is left.
     */
    fun tryFallback(reset: Boolean): Boolean {
        // Example with maxFallbackCount 1: the first call finds fallbackCount 0, raises it to 1
        // and returns true; a second call on the same resource returns false until load or
        // resetState sets the count back to 0. It only counts and flags; retryPlayback does the
        // reload.
        if (!isActive || !playerConfig.isFallbackEnabled || fallbackCount >= playerConfig.maxFallbackCount) return false
        fallbackCount++
        playerInfo.isFallback = true
        // A reset also clears the pending seek and pending formats.
        if (reset) clearPendingState()
        return true
    }

    /** Prepares the attached resource again from the current position. */
    fun retryPlayback() {
        // Does nothing with no resource or after release; otherwise counts a reload and prepares
        // the same uri from the engine's current position, as live whenever the content type is
        // not VOD.
        val resource = playerInfo.resourceConfiguration ?: return
        if (!isActive) return
        playerInfo.statistics.reloadCount++
        engine.setMediaUri(resource.uri, resource.contentType != StreamType.VOD, engine.currentPosition)
        engine.prepare()
    }

    /** Stops the engine only: the ad plug-ins call this for their own stops and content reloads. */
    fun stopPlayback() {
        // Positions are refreshed after the stop so playerInfo shows the stopped state.
        if (!isActive) return
        engine.stop()
        updatePositions()
    }

    /**
     * isCriticalError is overwritten on each report, so a non-critical error after a critical one
     * sets it back to false.
     */
    fun reportError(isCritical: Boolean, error: AviaError) {
        playerInfo.isCriticalError = isCritical
        val event = if (isCritical) ErrorCriticalEvent(error) else ErrorNonCriticalEvent(error)
        event.error = error
        sendEvent(event)
    }

    /**
     * Copies the engine's clock into playerInfo; most event paths call it first so listeners read
     * current values.
     */
    private fun updatePositions() {
        val duration = engine.duration
        playerInfo.contentPosition = engine.currentPosition
        // An unknown duration (C.TIME_UNSET) is stored as -1.
        playerInfo.contentDuration = if (duration == C.TIME_UNSET) -1L else duration
        playerInfo.absolutePosition = playerInfo.contentPosition
        playerInfo.adPosition = adPlayer?.getAdPosition() ?: 0L
        // Ad fields come from the plug-in each time: without one, adPosition is 0 and ad is null,
        // replacing whatever onAdStart or onAdEnd set.
        playerInfo.ad = adPlayer?.getAd()
    }

    /** Brings the positions in [playerInfo] up to the engine's clock and returns it. */
    fun refreshPlayerInfo(): AviaPlayerInfo {
        updatePositions()
        return playerInfo
    }

    // Members the ad plug-ins (ads.*AdsPlayer, ads.UriAdPlayer, ads.PodAdPlayer) call on the player
    // that plays their content and ads.

    /** Positions of the attached resource, as the engine reports them. */
    inner class PlaybackMonitor {
        /**
         * Each call refreshes playerInfo first, so the value is read fresh from the engine.
         */
        fun getPosition(): Long = refreshPlayerInfo().contentPosition
        fun getDuration(): Long = refreshPlayerInfo().contentDuration
        /**
         * The configured start position, which suspend overwrites with the position it saved.
         */
        fun getStartTime(): Long = contentPlayerConfig.startPosition
    }

    /** A task posted with [runOnPlayerThread] that has not run yet. */
    inner class PendingTask(private val task: Runnable) {
        /**
         * removeCallbacks drops every queued post of this same Runnable, not only the latest one.
         */
        fun cancel() = handler.removeCallbacks(task)
    }

    /** The domains checked for reachability before a stream request (none are configured) and the time allowed. */
    class ReachabilityConfig(val urls: List<String> = emptyList(), val timeout: Long = 5_000L)

    /** Playback sessions are not tracked apart from the player, so there is no tracker to end. */
    interface SessionTracker {
        fun end()
    }

    private val playbackMonitor = PlaybackMonitor()
    private val reachabilityConfig = ReachabilityConfig()
    private var pendingTask: PendingTask? = null
    private var sessionKey: Any? = null
    private var adActive = false

    fun getPlaybackMonitor(): PlaybackMonitor = playbackMonitor

    fun getReachabilityConfig(): ReachabilityConfig = reachabilityConfig

    fun getPendingTask(): PendingTask? = pendingTask

    fun getSessionTracker(): SessionTracker? = null

    /** The engine loads media itself; there is no separate load control to release. */
    fun getMediaLoadControl(): Player? = null

    /**
     * The surface view wins when both are set.
     */
    fun getHostView(): View? = surfaceView ?: previewView

    fun getResourceId(): Long? = playerInfo.resourceConfiguration?.resourceId

    fun getSessionId(): String = getPlayerId()

    fun getSessionKey(): Any? = sessionKey

    fun setSessionKey(key: Any?) {
        sessionKey = key
    }

    /**
     * Afterwards getPlayerId and getSessionId fall back to the random playerId.
     */
    fun clearSession() {
        sessionKey = null
        playbackId = null
    }

    fun isDebugMode(): Boolean = playerInfo.isDebug

    fun isMuted(): Boolean = playerInfo.isMuted

    fun getVolume(): Int = playerInfo.volume

    /**
     * Reads only the play-when-ready flag, so at the end of content it still reports not paused
     * while that flag is true.
     */
    fun isPaused(): Boolean = !engine.playWhenReady

    fun isLoaded(): Boolean = playerInfo.resourceConfiguration != null

    /**
     * No stream type counts as not live.
     */
    fun isLiveStream(): Boolean = contentPlayerConfig.streamType != null && contentPlayerConfig.streamType != StreamType.VOD

    /** Takes [resourceConfiguration] as the resource to play, without loading it yet. */
    fun setResourceConfiguration(resourceConfiguration: AviaBaseResourceConfiguration) {
        // Unlike load, this sends no events and keeps contentStarted, fallbackCount and the
        // plug-in as they are; resetState clears the first two.
        playerInfo.resourceConfiguration = resourceConfiguration
        contentPlayerConfig.url = resourceConfiguration.uri
        contentPlayerConfig.streamType = resourceConfiguration.contentType
        contentPlayerConfig.drmType = resourceConfiguration.drmType
        contentPlayerConfig.startPosition = resourceConfiguration.startPosition
    }

    /** Clears what was left from the previous item before the configured one is loaded. */
    fun resetState() {
        clearPendingState()
        contentStarted = false
        fallbackCount = 0
    }

    fun clearState() = clearPendingState()

    fun setInitialPosition(positionMs: Long) {
        contentPlayerConfig.startPosition = positionMs
    }

    /** A final seek to [positionMs] is pending; -1 clears it. */
    fun setPendingSeek(positionMs: Long) {
        // Any value from 0 up marks a pending seek; e.g. 0, a seek to the start, sets it, and -1
        // or anything lower clears it.
        playbackFlags.seekPending = positionMs > -1
    }

    fun seekTo(positionMs: Long) = seekTo(positionMs, true)

    /** Loads [config] on the engine; it plays at once unless it starts paused. */
    fun start(config: ContentPlayerConfig) {
        // Copies the config's fields into this player's config before loading, so positions,
        // getStartTime and isLiveStream follow the new media.
        contentPlayerConfig.url = config.url
        contentPlayerConfig.streamType = config.streamType
        contentPlayerConfig.manifestType = config.manifestType
        contentPlayerConfig.drmType = config.drmType
        contentPlayerConfig.startPosition = config.startPosition
        contentPlayerConfig.isAdContent = config.isAdContent
        sendEvent(LoadStartEvent())
        // Here a null stream type loads as not live, and the config's isStartPaused, not the
        // configuration's startPlayback, decides play-when-ready.
        engine.setMediaUri(config.url, config.streamType != null && config.streamType != StreamType.VOD, config.startPosition)
        engine.setPlayWhenReady(!config.isStartPaused)
        engine.prepare()
    }

    fun prepare() = engine.prepare()

    fun startContent() = setPlayWhenReady(true)

    fun pause() = pause(false)

    fun mute() = setMuted(true)

    fun release() = releaseAndReset()

    fun releaseResources() = releasePlaylist()

    /** The engine runs on the main thread and keeps no work of its own in the background. */
    fun pauseBackgroundWork() {
    }

    fun resumeBackgroundWork() {
    }

    /** There is no menu on the player surface to check. */
    fun noopMenuCheck() {
    }

    /** While playing, a [ProgressEvent] goes out every [PROGRESS_INTERVAL_MS] with the positions brought up to date. */
    private val progressUpdate: Runnable = object : Runnable {
        override fun run() {
            updatePositions()
            sendEvent(ProgressEvent())
            // Reposts itself, so the loop runs until stopProgressUpdates removes it.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    fun startProgressUpdates() {
        handler.removeCallbacks(progressUpdate)
        // Any queued tick is removed first, so calling this twice still leaves one loop, with its
        // next tick a full interval away.
        handler.postDelayed(progressUpdate, PROGRESS_INTERVAL_MS)
    }

    fun stopProgressUpdates() = handler.removeCallbacks(progressUpdate)

    /** The player is busy (an ad plug-in sets up or loads its stream) until [endOperation]. */
    fun beginOperation() = incrementActiveOps()

    fun endOperation() = decrementActiveOps()

    /** Runs [task] on the player's thread after [delayMs]. */
    fun runOnPlayerThread(task: Runnable, delayMs: Long) {
        // Only the latest task is kept as pendingTask, so getPendingTask can cancel just that one;
        // earlier posts still run.
        pendingTask = PendingTask(task)
        handler.postDelayed(task, delayMs)
    }

    fun toManifestType(url: String?): ContentAssetType {
        // The query is cut at the first '?' before matching, so clip.m3u8?token=1 is HLS and
        // clip.mpd is DASH; matching is case-sensitive, so .M3U8 gives OTHER, and a null url gives
        // OTHER because the safe-call chain yields null rather than true.
        val extension = contentAssetTypesByExtension.keys.firstOrNull { url?.substringBefore('?')?.endsWith(it) == true }
        return extension?.let { contentAssetTypesByExtension[it] } ?: ContentAssetType.CONTENT_ASSET_TYPE_OTHER
    }

    /** The video surface is [view], or none. */
    fun setSurface(view: SurfaceView?) {
        surfaceView = view
    }

    fun setAdActive(active: Boolean) {
        adActive = active
    }

    fun notifyContentStart() = sendEvent(ContentStartEvent())

    fun notifyContentEnd() = sendEvent(ContentEndEvent())

    fun notifyPaused() = sendEvent(PauseEvent2())

    fun notifyResumed() = sendEvent(PlayEvent2())

    fun notifySessionEnd() = sendEvent(BasePlayerEndEvent(this))

    /** Goes back from the ad to the content after a skipped live ad. */
    fun returnToContent() {
        // Clears the ad flag and plays on; the play is ignored after release, as in
        // setPlayWhenReady.
        adActive = false
        setPlayWhenReady(true)
    }

    /** Keeps the position while the ad player is suspended; [restore] plays on from it. */
    fun suspend() {
        // Example: suspended at 42000 ms, startPosition becomes 42000 and playback pauses; restore
        // then makes a final seek to 42000 and plays.
        contentPlayerConfig.startPosition = engine.currentPosition
        pause(false)
    }

    fun restore() = seekAndPlay(contentPlayerConfig.startPosition)

    fun onAdProviderStopped() = sendEvent(ResourceProviderEndEvent())

    fun prepareReload() = clearPendingState()

    fun clearAds() {
        playerInfo.adPods = null
        playerInfo.adPod = null
        playerInfo.ad = null
    }

    /** Pings the tracking [url] (an ad beacon) off the main thread. */
    fun sendPing(url: String?) {
        // A new thread per ping keeps the request off the main thread; a null url is skipped and
        // no result comes back.
        if (url != null) Thread { AdMediaUtils.pingUrl(url) }.start()
    }

    fun onAdBreaksReady(adBreaks: List<AdBreak?>) {
        // playerInfo keeps only the non-null breaks, while the event carries the list as given,
        // nulls included.
        playerInfo.adPods = adBreaks.filterNotNull()
        sendEvent(AdPodCuePointsReadyEvent(adBreaks))
    }

    fun onAdBreakStart(adBreak: AdBreak) {
        // adActive is set here and cleared by onAdBreakEnd or returnToContent.
        adActive = true
        playerInfo.adPod = adBreak
        sendEvent(AdPodStartEvent(adBreak))
    }

    fun onAdBreakEnd(adBreak: AdBreak) {
        adActive = false
        playerInfo.adPod = null
        sendEvent(AdPodEndEvent(adBreak))
    }

    fun onAdStart(ad: AviaAd) {
        playerInfo.ad = ad
        sendEvent(AdStartEvent(ad))
    }

    fun onAdEnd(ad: AviaAd) {
        playerInfo.ad = null
        sendEvent(AdEndEvent(ad))
    }

    fun onAdLoadTime(loadTimeMs: Long) = sendEvent(AdLoadEvent(loadTimeMs))

    fun onAdFirstQuartile(ad: AviaAd) = sendEvent(AdQuartileFirstEvent(ad))

    fun onAdMidpoint(ad: AviaAd) = sendEvent(AdQuartileSecondEvent(ad))

    fun onAdThirdQuartile(ad: AviaAd) = sendEvent(AdQuartileThirdEvent(ad))

    fun onAdSkippable() = sendEvent(AdSkippableStateChangeEvent())

    fun onAdSkipped(ad: AviaAd) {
        playerInfo.ad = null
        sendEvent(AdSkipEvent(ad))
    }

    fun onAdClicked(ad: AviaAd) = sendEvent(AdClickEvent(ad))

    fun onAdTapped(ad: AviaAd) = sendEvent(AdTapEvent(ad))

    private fun sendEvent(event: AviaEvent<*>) {
        // Every event carries this player's info object and its current resource configuration.
        event.playerInfo = playerInfo
        event.resourceConfiguration = playerInfo.resourceConfiguration
        // Listeners are walked over a copy, so one that adds or removes listeners from its onEvent
        // does not disturb this loop; such changes take effect from the next event.
        for (listener in contentListeners.toList()) {
            val names = listener.eventNames
            // An empty eventNames list means every event; otherwise only events whose name is in
            // the list are delivered.
            if (names.isEmpty() || names.contains(event.getEventName())) listener.onEvent(event)
        }
    }
}
