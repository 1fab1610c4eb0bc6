/*
 * Turns player lifecycle callbacks for a resource, its content and its ads into Mux playback
 * events, handed to one PlayerListener to which the current MuxStats instance is added as a
 * listener. onResourceLoad notes a start time, builds customer data and a MuxStats once, then
 * sends view init, player ready and play; later callbacks update listener state (buffering,
 * paused, position, duration, bitrate) and dispatch the matching event, and onResourceEnd sends
 * ended and drops the instance. playerData and customerData are single shared objects mutated over
 * time, and cached playing events are replayed after resume, seek end and CDN change. pause and
 * resume detach and reattach the Mux instance while the listener stays the same.
 */
package com.zalravio.android.avia.tracking.mux

import android.content.Context
import timing.Clock
import com.mux.stats.sdk.core.events.InternalErrorEvent
import com.mux.stats.sdk.core.events.playback.AdBreakEndEvent
import com.mux.stats.sdk.core.events.playback.AdBreakStartEvent
import com.mux.stats.sdk.core.events.playback.AdEndedEvent
import com.mux.stats.sdk.core.events.playback.AdFirstQuartileEvent
import com.mux.stats.sdk.core.events.playback.AdMidpointEvent
import com.mux.stats.sdk.core.events.playback.AdPlayEvent
import com.mux.stats.sdk.core.events.playback.AdPlayingEvent
import com.mux.stats.sdk.core.events.playback.AdThirdQuartileEvent
import com.mux.stats.sdk.core.events.playback.EndedEvent
import com.mux.stats.sdk.core.events.playback.ErrorEvent
import com.mux.stats.sdk.core.events.playback.PauseEvent
import com.mux.stats.sdk.core.events.playback.PlayEvent
import com.mux.stats.sdk.core.events.playback.PlaybackEvent
import com.mux.stats.sdk.core.events.playback.PlayerReadyEvent
import com.mux.stats.sdk.core.events.playback.PlayingEvent
import com.mux.stats.sdk.core.events.playback.RebufferEndEvent
import com.mux.stats.sdk.core.events.playback.RebufferStartEvent
import com.mux.stats.sdk.core.events.playback.RenditionChangeEvent
import com.mux.stats.sdk.core.events.playback.SeekedEvent
import com.mux.stats.sdk.core.events.playback.SeekingEvent
import com.mux.stats.sdk.core.events.playback.ViewInitEvent
import com.mux.stats.sdk.core.model.AdData
import com.mux.stats.sdk.core.model.BandwidthMetricData
import com.mux.stats.sdk.core.model.CustomData
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData
import com.mux.stats.sdk.core.model.CustomerViewData
import com.mux.stats.sdk.core.model.CustomerViewerData
import com.mux.stats.sdk.core.model.PlayerData
import com.mux.stats.sdk.core.model.VideoData
import com.mux.stats.sdk.muxstats.MuxStats
import app.config.TrackerConfig
import com.zalravio.android.avia.tracking.AbstractTracker
import com.zalravio.android.avia.tracking.AppInfo
import tracking.event.PlayerTrackingListener
import tracking.event.TrackingErrorInfo
import tracking.event.TrackingPlayerInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Tracker for one playback session at a time; all per-session state lives in the fields below and
 * is overwritten by the next onResourceLoad.
 */
internal class MuxTracker constructor(
    appContext: Context, appInfo: AppInfo, ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AbstractTracker(appContext, appInfo, ioDispatcher) {
    /**
     * Keys read from the TrackerConfig snapshot, plus the stream type strings written to customer
     * video data.
     */
    companion object {
        const val CONFIG_BUCKET_CUSTOM_TAG = "customInfo"
        const val PLAYER_VERSION = "mediaInfo.playerVersion"
        const val PLAYER_NAME = "mediaInfo.playerName"
        const val VIEW_USER_ID = "mediaInfo.viewerUserId"
        const val VIDEO_TITLE = "mediaInfo.videoTitle"
        const val VIDEO_ID = "mediaInfo.videoId"
        const val VIDEO_LANGUAGE_CODE = "mediaInfo.videoLanguageCode"
        /**
         * The same snapshot value is used as both environment key and property key in
         * createCustomerPlayerData.
         */
        const val MUX_KEY = "sessionInfo.apiKey"
        const val VIDEO_DURATION = "mediaInfo.videoDuration"
        const val MUX_STREAM_TYPE_LIVE = "live"
        const val MUX_STREAM_TYPE_DVR = "live:dvr"
        const val MUX_STREAM_TYPE_VOD = "on-demand"
        const val SESSION_ID_KEY = "viewData.viewSessionId"
        const val DRM_TYPE_KEY = "viewData.viewDrmType"
    }

    /**
     * One listener for the tracker's whole life; only the MuxStats attached to it is replaced.
     */
    private val playerListener: PlayerListener
    /**
     * Null before the first load and after onResourceEnd; createMuxStats builds a new instance
     * only while this is null, and resume rebuilds only while it is not.
     */
    private var muxStats: MuxStats? = null
    /**
     * Set at resource load and consumed by whichever of onContentStart, onContentLoad or onAdStart
     * runs first, which clears it, so only that one callback records a timing. Example: load at
     * 1000 and content start at 1800 gives a startup time of 800, and a later onContentLoad finds
     * null and records nothing.
     */
    private var initTime: Long? = null
    /**
     * Cached so ad resume, ad seek end and CDN change can resend it; cleared at ad end so
     * onCdnChanged falls back to the content event.
     */
    private var adPlayingEvent: AdPlayingEvent? = null
    /**
     * Built at each content segment start and resent after content resume and seek end; null until
     * the first segment start.
     */
    private var contentPlayingEvent: PlayingEvent? = null
    /**
     * Shared by every event this class creates, so fields set here (startup time, page URL) carry
     * into later events.
     */
    private val playerData = PlayerData()
    private val customerData = CustomerData()

    init {
        playerListener = PlayerListener()
    }

    /**
     * The reference is released but kept non-null, which is what resume checks to decide whether
     * to rebuild.
     */
    override fun pause(snapshot: TrackerConfig) {
        playerListener.removeListener(muxStats)
        muxStats?.release()
        super.pause(snapshot)
    }

    override fun resume(snapshot: TrackerConfig) {
        // When an instance was active at pause, this builds a new one from the customer data
        // gathered at the last load. The player name falls back to an empty string when none was set.
        if (muxStats != null) {
            muxStats = MuxStats(
                playerListener,
                customerData.customerPlayerData.playerName ?: "",
                customerData
            )
            playerListener.addListener(muxStats)
        }
        super.resume(snapshot)
    }

    // PLAYER EVENTS
    override fun onResourceLoad(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Taken before createMuxStats because createCustomerPlayerData copies initTime into
        // playerInitTime.
        initTime = Clock.now()
        createMuxStats(trackingPlayerInfo, snapshot)
        // Sent in this order right after the Mux instance is attached, so the view starts before
        // any other event.
        playerListener.dispatch(ViewInitEvent(playerData))
        playerListener.dispatch(PlayerReadyEvent(playerData))
        playerListener.dispatch(PlayEvent(playerData))
    }

    override fun onResourceError(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        trackingErrorInfo: TrackingErrorInfo
    ) {
        sendError(trackingErrorInfo)
    }

    override fun onResourceEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Ended is dispatched while the listener is still attached; afterwards muxStats is null,
        // so the next load builds fresh customer data and a new instance. playerData itself is not
        // reset.
        playerListener.dispatch(EndedEvent(playerData))
        muxStats?.release()
        playerListener.removeListener(muxStats)
        muxStats = null
    }

    override fun onContentStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Startup time is the gap from resource load to first content start, recorded only if no
        // earlier callback used initTime.
        initTime?.let { t ->
            playerData.playerStartupTime = Clock.now() - t
            initTime = null
        }
    }

    override fun onContentLoad(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Load time uses the same start mark as startup time, so it is recorded only when this
        // callback comes first.
        initTime?.let { t ->
            playerData.playerLoadTime = Clock.now() - t
            initTime = null
        }
    }

    override fun onContentProgress(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Forwards the current position, which is null when no content info is present.
        playerListener.setPosition(trackingPlayerInfo.contentInfo?.position)
    }

    /**
     * A segment start closes any buffering opened by onContentSegmentLoad or a buffering callback,
     * then refreshes metrics and duration before sending a new playing event.
     */
    override fun onContentSegmentStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        sendBufferEnd()
        setPlaybackMetrics(trackingPlayerInfo)
        playerData.pageUrl = trackingPlayerInfo.contentInfo?.resourceUrl
        playerListener.setDuration(trackingPlayerInfo.contentInfo?.duration)
        // Kept so that resume and seek end can replay this same event.
        contentPlayingEvent = PlayingEvent(playerData)
        playerListener.dispatch(contentPlayingEvent)
    }

    override fun onContentSegmentLoad(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        // Loading a segment is reported as a rebuffer start; the matching end comes with
        // onContentSegmentStart.
        sendBufferStart()
    }

    override fun onContentPause(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        with(playerListener) {
            // Paused state is set before the event is dispatched, so the listener already reports
            // paused when the event is handled.
            setPaused(true)
            dispatch(PauseEvent(playerData))
        }
    }

    override fun onContentResume(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        with(playerListener) {
            setPaused(false)
            dispatch(contentPlayingEvent)
        }
    }

    override fun onContentSeekStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        playerListener.dispatch(SeekingEvent(playerData))
    }

    override fun onContentSeekEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Seek end is reported as seeked followed by the cached playing event, which marks
        // playback as running again.
        with(playerListener) {
            dispatch(SeekedEvent(playerData))
            dispatch(contentPlayingEvent)
        }
    }

    override fun onContentBufferingStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        sendBufferStart()
    }

    override fun onContentBufferingEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        sendBufferEnd()
    }

    override fun onAdStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // When an ad plays before content, the startup time is measured here instead of at content
        // start.
        initTime?.let { t ->
            playerData.playerStartupTime = Clock.now() - t
            initTime = null
        }
        setPlaybackMetrics(trackingPlayerInfo)
        // Page URL now points at the ad resource; content segment start sets it back to the
        // content URL.
        playerData.pageUrl = trackingPlayerInfo.adInfo?.resourceUrl
        with(playerListener) {
            // Buffering is cleared in listener state only; no rebuffer end event is sent here.
            setBuffering(false)
            val bandwidthMetricData =
                BandwidthMetricData()
            // The player's video bitrate is converted to Int as the labeled bitrate of the ad
            // playing event.
            bandwidthMetricData.requestLabeledBitrate = trackingPlayerInfo.videoBitrate?.toInt()
            // The play event carries the ad asset URL and ad id, both null when no ad info is
            // given.
            AdPlayEvent(playerData).let {
                it.adData = AdData()
                it.adData.adAssetUrl = trackingPlayerInfo.adInfo?.resourceUrl
                it.adData.adId = trackingPlayerInfo.adInfo?.id
                dispatch(it)
            }
            // Stored so ad resume and ad seek end can resend the same playing event.
            adPlayingEvent = AdPlayingEvent(playerData).also {
                it.bandwidthMetricData = bandwidthMetricData
                it.videoData = VideoData().also { vd ->
                    vd.videoSourceUrl = trackingPlayerInfo.adInfo?.resourceUrl
                }
            }
            dispatch(adPlayingEvent)
        }
    }

    override fun onAdLoad(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Ad loading counts as a rebuffer start, closed later by onAdBufferingEnd or another
        // buffer end.
        sendBufferStart()
    }

    override fun onAdQuartile(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig, adQuartile: PlayerTrackingListener.AdQuartile) {
        // Quartiles map to Mux events: FIRST to first quartile, SECOND to midpoint, THIRD to third
        // quartile.
        playerListener.dispatch(
            when (adQuartile) {
                PlayerTrackingListener.AdQuartile.FIRST -> AdFirstQuartileEvent(playerData)
                PlayerTrackingListener.AdQuartile.SECOND -> AdMidpointEvent(playerData)
                PlayerTrackingListener.AdQuartile.THIRD -> AdThirdQuartileEvent(
                    playerData
                )
            }
        )
    }

    override fun onAdEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        playerListener.dispatch(AdEndedEvent(playerData))
        // Clearing this makes onCdnChanged and later replays use the content playing event again.
        adPlayingEvent = null
    }

    override fun onAdPause(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        with(playerListener) {
            setPaused(true)
            dispatch(PauseEvent(playerData))
        }
    }

    override fun onAdResume(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        with(playerListener) {
            setPaused(false)
            // Nothing is dispatched on resume when no ad playing event is cached.
            adPlayingEvent?.let { dispatch(it) }
        }
    }

    override fun onAdSeekStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        playerListener.dispatch(SeekingEvent(playerData))
    }

    override fun onAdSeekEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        with(playerListener) {
            dispatch(SeekedEvent(playerData))
            dispatch(adPlayingEvent)
        }
    }

    override fun onAdBufferingStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        sendBufferStart()
    }

    override fun onAdBufferingEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        sendBufferEnd()
    }

    override fun onAdPodStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        playerListener.dispatch(AdBreakStartEvent(playerData))
    }

    override fun onAdPodEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        playerListener.dispatch(AdBreakEndEvent(playerData))
    }

    override fun onCdnChanged(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // The CDN is written into the shared video data, which stays unchanged if no video data
        // was built yet.
        customerData.customerVideoData?.videoCdn = trackingPlayerInfo.cdn
        // The ad event wins while an ad is playing; with neither event cached nothing is
        // dispatched.
        val event: PlaybackEvent? = adPlayingEvent ?: contentPlayingEvent
        event?.let { playerListener.dispatch(it) }
        // Assigned to the Mux instance again so the changed CDN value is sent with the customer
        // data.
        muxStats?.customerData = customerData
    }

    override fun onVideoBitRateChanged(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Source bitrate, frame rate and size are refreshed before the rendition change is
        // reported.
        setPlaybackMetrics(trackingPlayerInfo)
        sendRenditionChange()
    }

    // PRIVATE FUNCTIONS
    private fun createDeviceInfo(snapshot: TrackerConfig): DeviceInfo {
        // Player name and version come from the snapshot, with the app info values as fallbacks.
        return DeviceInfo(
            appContext,
            snapshot.getStringOr(PLAYER_NAME, appInfo.playerName),
            snapshot.getStringOr(PLAYER_VERSION, appInfo.playerVersion)
        )
    }

    private fun createCustomerPlayerData(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ): CustomerPlayerData {
        val customerPlayerData = CustomerPlayerData()
        customerPlayerData.environmentKey = snapshot.getString(MUX_KEY)
        customerPlayerData.playerName =
            snapshot.getStringOr(PLAYER_NAME, appInfo.playerName)
        customerPlayerData.propertyKey = snapshot.getString(MUX_KEY)
        // A missing viewer id becomes an empty string rather than null.
        customerPlayerData.viewerUserId = snapshot.getStringOr(VIEW_USER_ID, "")
        // Autoplay is always reported as on.
        customerPlayerData.isAutoPlayOn = true
        // Holds the load time only because onResourceLoad sets initTime before calling
        // createMuxStats.
        customerPlayerData.playerInitTime = initTime
        customerPlayerData.playerVersion = trackingPlayerInfo.version
        return customerPlayerData
    }

    private fun createCustomerViewData(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ): CustomerViewData {
        val customerViewData = CustomerViewData()
        // The player's DRM type name in lower case is the fallback when the snapshot has no DRM
        // type.
        val defaultDrmType: String? = trackingPlayerInfo.drmType?.name?.lowercase()
        customerViewData.viewDrmType =
            snapshot.getStringOr(DRM_TYPE_KEY, defaultDrmType.toString())
        // A missing session id becomes an empty string.
        customerViewData.viewSessionId = snapshot.getStringOr(SESSION_ID_KEY, "")
        return customerViewData
    }

    private fun createCustomerViewerData(deviceInfo: DeviceInfo): CustomerViewerData {
        // Copies the device and OS fields from the same DeviceInfo that is installed as the Mux
        // host device.
        val customViewerData = CustomerViewerData()
        with(customViewerData) {
            muxViewerOsFamily = deviceInfo.osFamily
            muxViewerDeviceCategory = deviceInfo.deviceCategory
            muxViewerOsVersion = deviceInfo.osVersion
            muxViewerDeviceModel = deviceInfo.modelName
            muxViewerDeviceManufacturer = deviceInfo.manufacturer
            muxViewerDeviceName = deviceInfo.deviceName
        }
        return customViewerData
    }

    private fun createCustomerVideoData(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ): CustomerVideoData {
        val customerVideoData = CustomerVideoData()
        customerVideoData.videoTitle = snapshot.getStringOr(VIDEO_TITLE, "")
        customerVideoData.videoId = snapshot.getStringOr(VIDEO_ID, "")
        customerVideoData.videoLanguageCode = snapshot.getStringOr(VIDEO_LANGUAGE_CODE, "")
        customerVideoData.videoSourceUrl = trackingPlayerInfo.contentInfo?.resourceUrl
        val streamType: String?
        val duration: Long
        // DVR is checked before the live flag, so a stream flagged both DVR and live is reported
        // as live:dvr. Only on-demand streams take a duration from the snapshot; live and DVR use
        // -1.
        if (trackingPlayerInfo.isDvr) {
            streamType = MUX_STREAM_TYPE_DVR
            customerVideoData.videoStreamType = streamType
            customerVideoData.videoIsLive = true
            duration = -1
        } else if (!trackingPlayerInfo.isLive) {
            streamType = MUX_STREAM_TYPE_VOD
            customerVideoData.videoStreamType = streamType
            customerVideoData.videoIsLive = false
            duration = snapshot.getLongOr(VIDEO_DURATION, -1)
        } else {
            streamType = MUX_STREAM_TYPE_LIVE
            customerVideoData.videoStreamType = streamType
            customerVideoData.videoIsLive = true
            duration = -1
        }
        customerVideoData.videoDuration = duration
        return customerVideoData
    }

    private fun createMuxStats(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        // The guard keeps a second load before onResourceEnd from replacing the active instance or
        // rebuilding its customer data.
        if (muxStats == null) {
            val deviceInfo = createDeviceInfo(snapshot)
            customerData.customerViewerData = createCustomerViewerData(deviceInfo)
            customerData.customerViewData = createCustomerViewData(trackingPlayerInfo, snapshot)
            customerData.customerPlayerData = createCustomerPlayerData(trackingPlayerInfo, snapshot)
            customerData.customerVideoData = createCustomerVideoData(trackingPlayerInfo, snapshot)
            // Host device and network handler are set on MuxStats before the instance is
            // constructed.
            MuxStats.setHostDevice(deviceInfo)
            MuxStats.setHostNetworkApi(NetworkRequestHandler())
            // Custom data has to be in customerData before construction so the new instance
            // receives it.
            setCustomData(snapshot)
            muxStats = MuxStats(
                playerListener,
                customerData.customerPlayerData.playerName ?: "",
                customerData
            )
            // The listener gets the configured duration, -1 for live and DVR, until a content
            // segment start sets a new one.
            playerListener.setDuration(customerData.customerVideoData.videoDuration)
            playerListener.addListener(muxStats)
        }
    }

    /**
     * Buffering state is cleared before the rebuffer end event is dispatched.
     */
    private fun sendBufferEnd() {
        with(playerListener) {
            setBuffering(false)
            dispatch(RebufferEndEvent(playerData))
        }
    }

    /**
     * Buffering state is set before the rebuffer start event is dispatched.
     */
    private fun sendBufferStart() {
        with(playerListener) {
            setBuffering(true)
            dispatch(RebufferStartEvent(playerData))
        }
    }

    private fun sendError(trackingErrorInfo: TrackingErrorInfo) {
        // The first stack frame of the exception becomes a location tag in the form [File.kt:42];
        // an empty stack trace gives null.
        val ln = trackingErrorInfo.exception.stackTrace.firstOrNull()?.let {
            "[${it.fileName}:${it.lineNumber}]"
        }
        val error =
            InternalErrorEvent(
                trackingErrorInfo.code,
                trackingErrorInfo.name,
                ln
            )
        with(playerListener) {
            // The internal error with code and name is sent first, followed by a plain error event
            // built from the shared player data.
            dispatch(error)
            dispatch(ErrorEvent(playerData))
        }
    }

    private fun sendRenditionChange() {
        // The rendition change carries an empty bandwidth data object, so only the player state
        // set earlier describes the new rendition.
        val bandwidthMetricData =
            BandwidthMetricData()
        val event: PlaybackEvent = RenditionChangeEvent(playerData)
        event.bandwidthMetricData = bandwidthMetricData
        playerListener.dispatch(event)
    }

    private fun setCustomData(snapshot: TrackerConfig) {
        with(snapshot.prefixedParams(CONFIG_BUCKET_CUSTOM_TAG)) {
            // CustomData is created only when the customInfo prefix yields at least one entry;
            // otherwise any earlier custom data is left as is.
            if (this.size > 0) {
                customerData.customData = CustomData()
                this.forEach { (k, v) ->
                    v?.let {
                        // Example: key customData1 gives setcustomData1, which matches
                        // setCustomData1 ignoring case. Entries with null values or without a
                        // matching setter are skipped.
                        val methodName = "set$k"
                        // Each custom entry goes to the CustomData setter matching its key, ignoring case
                        customerData
                            .customData
                            .javaClass
                            .methods
                            .firstOrNull { m -> m.name.toString().equals(methodName, true) }
                            ?.invoke(
                                customerData.customData,
                                v
                            )
                    }
                }
            }
        }
    }

    /**
     * Each value is passed as null when the player info lacks it.
     */
    private fun setPlaybackMetrics(trackingPlayerInfo: TrackingPlayerInfo) {
        playerListener.apply {
            setSourceBitrate(trackingPlayerInfo.videoBitrate?.toInt())
            setSourceFrameRate(trackingPlayerInfo.frameRate)
            setVideoSourceWidth(trackingPlayerInfo.videoViewInfo?.width)
            setVideoSourceHeight(trackingPlayerInfo.videoViewInfo?.height)
        }
    }
}
