/*
 * Turns player and ad lifecycle callbacks into JSON events and POSTs them to a media analytics
 * server whose URL comes from TrackerConfig keys. onResourceLoad resets the per-resource state and
 * opens a session with a sessionStart POST. The session id is taken from the last path segment of
 * the LOCATION response header. Every other event goes to the session URL extended with that id,
 * and is dropped while no session id is held. Sessions close on onResourceEnd, or are replaced
 * when a matching ID3 PRIV frame arrives. The tracker's fields are shared mutable state, changed
 * by whichever callback runs, with no locking in this class.
 */
package com.zalravio.android.avia.tracking.adobe

import android.content.Context
import com.zalravio.android.avia.tracking.Logger
import timing.Clock
import com.zalravio.android.avia.tracking.UserAgentProvider
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.zalravio.android.avia.tracking.AbstractTracker
import com.zalravio.android.avia.tracking.AppInfo
import com.zalravio.android.avia.tracking.AviaTracking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import app.id3.AviaID3 as Id3Frame
import app.id3.Id3FrameType
import app.config.TrackerConfig
import tracking.event.PlayerTrackingListener.AdQuartile
import tracking.event.TrackingErrorInfo
import tracking.event.TrackingPlayerInfo
import tracking.event.getPositionSeconds
import java.net.HttpURLConnection
import java.util.Locale
import java.util.TreeMap

/**
 * One instance tracks one session at a time. It expects onResourceLoad before any other event,
 * because every event except sessionStart needs the sessionId that load creates.
 */
class AdobeTracker(
    appContext: Context,
    appInfo: AppInfo,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AbstractTracker(appContext, appInfo, ioDispatcher) {

    companion object {
        /**
         * Marks an unknown duration. stopSession needs duration > UNKNOWN, so a missing duration
         * can never count as complete.
         */
        private const val UNKNOWN = -1L
        /**
         * Used when the ping interval is missing or below 1. The tick counter is set to twice the
         * interval, so the default gives 20 ticks between content pings.
         */
        private const val DEFAULT_CONTENT_PING_INTERVAL = 10

        /**
         * A session is complete once position passes 95% of duration. For example, with duration
         * 1000 the position must exceed 950.
         */
        private const val DURATION_COMPLETE_PERCENTAGE = 0.95f

        // Event Names
        private const val SESSION_COMPLETE = "sessionComplete"
        private const val SESSION_END = "sessionEnd"
        private const val PING = "ping"
        private const val BUFFER_START = "bufferStart"
        private const val PLAY = "play"
        private const val PAUSE = "pauseStart"
        private const val ERROR = "error"
        private const val BITRATE_CHANGE = "bitrateChange"
        private const val STATE_CHANGE_START = "stateStart"
        private const val STATE_CHANGE_END = "stateEnd"
        private const val AD_SKIP = "adSkip"
        private const val AD_START = "adStart"
        private const val AD_END = "adComplete"
        private const val AD_POD_START = "adBreakStart"
        private const val AD_POD_END = "adBreakComplete"

        // Event keys
        private const val SESSION_START = "sessionStart"
        /**
         * postRequest writes this key after copying the headers, so the status code overwrites any
         * header that uppercases to CODE.
         */
        private const val HTTP_RESPONSE_CODE_TAG = "CODE"
        /**
         * Matches the Location header only because postRequest uppercases header names with
         * Locale.ROOT.
         */
        private const val SESSION_HEADER_TAG = "LOCATION"
        private const val KEY_CUSTOM_METADATA = "customMetadata"
        private const val KEY_ERROR = "error"
        private const val KEY_QOE_DATA = "qoeData"
        private const val KEY_STATE_CHANGE = "media.state.name"
        private const val STATE_LIVE_TIME_SHIFT = "timeShifted"
        private const val STATE_STREAM_HDR = "streamFormatHDR"
        private const val STATE_STREAM_SDR = "streamFormatSDR"

        // Config parameters keys
        private const val KEY_ENDPOINT_PROTOCOL = "serverInfo.endPointProtocol"
        private const val KEY_ENDPOINT_HOST = "serverInfo.endPointHost"
        private const val KEY_ENDPOINT_SESSION_URL = "serverInfo.sessionUrlPath"
        private const val KEY_ENDPOINT_EVENTS_URL = "serverInfo.eventUrlPath"
        private const val KEY_PING_INTERVAL = "trackerCommands.pingInterval"
        private const val KEY_ID3_OWNER = "trackerCommands.liveSegmentId3Owner"
        private const val KEY_PLAYER_STATE_LTS = "playerStates.timeShifted"
        private const val KEY_PLAYER_STATE_STREAM_FORMAT = "playerStates.streamingFormatVideoColorRange"


        private const val KEY_MEDIA_NAME = "media.name"
        private const val KEY_MEDIA_CHANNEL = "media.channel"
        private const val KEY_MEDIA_ID = "media.id"
        private const val KEY_MEDIA_TIME_TO_START = "media.qoe.timeToStart"
        private const val KEY_MEDIA_PLAYER_NAME = "media.playerName"

        // HTTP POST helper method
        fun postRequest(
            request: Map<String, Any?>,
            url: String
        ): Map<String, Any?> {
            // Prepare a map to capture response headers plus CODE
            val responseMap = mutableMapOf<String, Any?>()
            // Any exception, such as a bad URL or a network failure, is only logged. The caller
            // then gets the map as built so far, usually without CODE, which makes startSession
            // retry.
            try {
                // Convert request to Json
                val payload = JSONObject(request).toString()

                // Filter out non-ASCII and non-printable characters
                val filteredPayload = payload
                    // Remove characters outside the ASCII range
                    .replace(Regex("[^\\x00-\\x7F]"), "")
                    // Remove control characters (except standard whitespace: tab, LF, CR)
                    .replace(Regex("\\p{Cntrl}&&[^\r\n\t]"), "")
                    // Remove non-printable characters that might not be captured by Cntrl
                    .replace(Regex("\\p{C}"), "")
                    .trim { it <= ' ' }

                // Prepare payload
                val body = filteredPayload.toRequestBody(
                    "application/json; charset=utf-8".toMediaType()
                )

                // Create request
                val request = Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("User-Agent", UserAgentProvider.getUserAgent())
                    .build()

                // Execute request
                FirebasePerfOkHttpClient.execute(AviaTracking.HttpClientHolder.client.newCall(request)).use { response ->
                    // Add headers to the map
                    if (response.isSuccessful) {
                        // Headers are copied only for 2xx responses. If a header name repeats, the
                        // last value wins.
                        response.headers.forEach { (key, value) ->
                            // Convert header name to uppercase to ensure non-case sensitive lookups
                            responseMap[key.uppercase(Locale.ROOT)] = value
                        }
                    }
                    // Add HTTP response code
                    responseMap[HTTP_RESPONSE_CODE_TAG] = response.code
                }
            } catch (ex: Exception) {
                Logger.instance.error("Exception (114): ${ex.message}", exception = ex)
            }
            // Never null. Callers must check CODE rather than assume the request succeeded.
            return responseMap
        }
    }

    /**
     * When true at onResourceLoad and a session exists, that session is reused, and onResourceEnd
     * skips stopping it. onResourceLoad clears the flag every time, so it covers a single load.
     */
    var retainSession = false
    /**
     * Null means no open session. sendEvent then refuses every event except sessionStart, and
     * onId3Data and onTicker do nothing.
     */
    private var sessionId: String? = null

    /**
     * Baseline taken in resetVars at resource load. onResourceStart subtracts it to get
     * timeToStart.
     */
    private var resourceLoadTime = 0L
    /**
     * Stays null until onResourceStart. A null value is dropped from qoeData by sendEvent's null
     * filtering.
     */
    private var timeToStart: Long? = null

    private var contentPingInterval = DEFAULT_CONTENT_PING_INTERVAL
    /**
     * Counts down once per eligible tick. A ping is sent when it reaches zero.
     */
    private var contentPingCounter = 0

    /**
     * While true, onTicker and onAdQuartile send no pings. Other events are still sent.
     */
    private var isBackgrounded = false
    /**
     * True between a timeShifted stateStart and its matching stateEnd. onLiveEdgeChanged only
     * sends on transitions, so duplicate edge reports send nothing.
     */
    private var isPlayingTimeShift = false
    /**
     * Lets a DVR stream count as complete in stopSession.
     */
    private var isLiveToVod = false

    override fun onAdEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        sendEvent(AD_END, trackingPlayerInfo, snapshot)
    }

    override fun onAdError(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        trackingErrorInfo: TrackingErrorInfo
    ) {
        Logger.instance.warn("onAdError() :: $trackingErrorInfo")
        // An ad error reports adSkip first and then error. The error event carries the full
        // qoeData, including error keys.
        sendEvent(AD_SKIP, trackingPlayerInfo, snapshot)
        sendEvent(ERROR, trackingPlayerInfo, snapshot, qoeData = getQoEData(snapshot))
    }

    override fun onAdPause(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        sendEvent(PAUSE, trackingPlayerInfo, snapshot)
    }

    override fun onAdPodEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        sendEvent(AD_POD_END, trackingPlayerInfo, snapshot)
    }

    override fun onAdPodStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Ad break parameters come from the adBreakInfo-prefixed config values.
        sendEvent(
            AD_POD_START,
            trackingPlayerInfo,
            snapshot,
            snapshot.getParamsWithPrefix("adBreakInfo")
        )
    }

    override fun onAdQuartile(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        adQuartile: AdQuartile
    ) {
        // Do not ping in background
        if (!isBackgrounded) {
            // Each ad quartile doubles as a keep-alive ping. Content pings are paused during ad
            // pods by onTicker.
            sendEvent(PING, trackingPlayerInfo, snapshot)
        }
    }

    override fun onAdResume(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        sendEvent(PLAY, trackingPlayerInfo, snapshot)
    }

    override fun onAdStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        if (trackingPlayerInfo.adInfo == null) {
            Logger.instance.warn("onAdEnd() - adInfo is null")
        }
        // Sent even when adInfo is null. The params then hold only what the adInfo config prefix
        // supplies.
        sendEvent(
            AD_START,
            trackingPlayerInfo,
            snapshot,
            snapshot.getParamsWithPrefix("adInfo")
        )
    }

    /**
     * Only suppresses pings. The session stays open while in background.
     */
    override fun onAppBackgrounded(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        isBackgrounded = true
    }

    override fun onAppForegrounded(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        isBackgrounded = false
    }

    override fun onContentBufferingEnd(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        // The server receives the end of buffering as a play event.
        sendEvent(PLAY, trackingPlayerInfo, snapshot)
    }

    override fun onContentBufferingStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        sendEvent(BUFFER_START, trackingPlayerInfo, snapshot)
    }

    override fun onContentError(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        trackingErrorInfo: TrackingErrorInfo
    ) {
        Logger.instance.warn("onContentError() :: $trackingErrorInfo")
        sendEvent(ERROR, trackingPlayerInfo, snapshot, qoeData = getQoEData(snapshot))
    }

    override fun onContentLoad(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Loading content is reported as buffering until onContentStart sends play.
        sendEvent(BUFFER_START, trackingPlayerInfo, snapshot)
    }

    override fun onContentPause(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        sendEvent(PAUSE, trackingPlayerInfo, snapshot)
    }

    override fun onContentResume(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        sendEvent(PLAY, trackingPlayerInfo, snapshot)
    }

    override fun onContentStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Resetting before play means the first content ping comes a full counter cycle after
        // start. The cycle is read from the config in force now.
        resetContentPingCounter(snapshot)
        sendEvent(PLAY, trackingPlayerInfo, snapshot)
        sendStreamFormatState(trackingPlayerInfo, snapshot)
    }

    override fun onId3Data(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        id3: Id3Frame<*>
    ) {

        // Abort if there is no session Id
        if (sessionId != null) {

            // Fetch Id3 Owner key
            val id3Owner: String? = snapshot.getString(KEY_ID3_OWNER)

            // Only PRIV frames whose owner equals the configured liveSegmentId3Owner value start a
            // new segment session.
            if (id3.type == Id3FrameType.PRIV && id3.owner == id3Owner) {

                // The value is split on '|' into id, title and channel. For example, "A|B|C" gives
                // id A, title B and channel C. Parts after the third are ignored, and fewer than
                // three parts do nothing.
                val value = (id3.value ?: "").toString()
                val dataParts = value.split("\\|".toRegex())
                if (dataParts.size >= 3) {
                    Logger.instance.info("starting a new session due to ID3 tag $id3")
                    // The old session is closed, with sessionComplete or sessionEnd, before
                    // startSession replaces sessionId with the new one.
                    stopSession(trackingPlayerInfo, snapshot)
                    startSession(
                        trackingPlayerInfo, snapshot,
                        mapOf(
                            "id" to dataParts[0],
                            "title" to dataParts[1],
                            "channel" to dataParts[2]
                        )
                    )
                }
            }
        }
    }

    override fun onLiveEdgeChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        liveEdge: Boolean
    ) {
        // only send event if enabled
        if (snapshot.getBooleanOr(KEY_PLAYER_STATE_LTS, true)) {
            // Only a real change of edge state sends an event. Being off the edge sends
            // stateStart, and returning to it sends stateEnd, both with media.state.name
            // timeShifted.
            var updateState = false
            val stateEvent: String
            if (liveEdge && isPlayingTimeShift) {
                // We are back to the edge and adobe state was set to time shift
                isPlayingTimeShift = false
                updateState = true
                stateEvent = STATE_CHANGE_END
            } else if (!liveEdge && !isPlayingTimeShift) {
                // We are out of the edge and adobe state was not set to time shift
                isPlayingTimeShift = true
                updateState = true
                stateEvent = STATE_CHANGE_START
            } else {
                // We didn't change the current edge state
                stateEvent = STATE_CHANGE_START // dummy since we are not sending
            }

            if (updateState) {
                val customMetadata = mapOf(KEY_STATE_CHANGE to STATE_LIVE_TIME_SHIFT)
                sendEvent(
                    stateEvent,
                    trackingPlayerInfo,
                    snapshot,
                    customMetadata
                )
            }
        }
    }

    override fun onLiveToVod(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Only read by stopSession, to let DVR content be counted as complete.
        isLiveToVod = true
        Logger.instance.info("onLiveToVod(). trackingPlayerInfo: $trackingPlayerInfo, snapshot: $snapshot")
    }

    override fun onResourceEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Only stop session if retain session it OFF
        if (!retainSession) {
            // With retainSession on, the session stays open for the next onResourceLoad to reuse.
            stopSession(trackingPlayerInfo, snapshot)
        }
    }

    override fun onResourceLoad(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        if (trackingPlayerInfo.contentInfo == null) {
            Logger.instance.warn("onResourceLoad() - contentInfo is null")
        }

        // Runs before startSession so that timeToStart is measured from this load. resetVars also
        // puts the ping counter back to its default until a session reads the configured interval.
        resetVars()

        // The reused session gets no new sessionStart, so its media metadata stays that of the
        // earlier resource.
        if (retainSession && sessionId != null) {
            Logger.instance.info("onResourceLoad() - retaining session $sessionId")
        } else {
            if (retainSession) {
                Logger.instance.warn("Retain session flag is ON, but no sessionId to retain")
            }
            // Any existing sessionId is overwritten only if the new session start returns a usable
            // LOCATION. Otherwise the old id stays.
            startSession(trackingPlayerInfo, snapshot)
        }

        // Reset flag
        retainSession = false
    }

    override fun onResourceStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Elapsed Clock units since onResourceLoad. For example, load at 1000 and start at 3500
        // give 2500.
        timeToStart = Clock.now() - resourceLoadTime
    }

    override fun onStateChanged(
        trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig,
        name: String,
        active: Boolean
    ) {
        // Generic player states map active to stateStart and inactive to stateEnd, named by the
        // caller's string.
        sendEvent(
            if (active) STATE_CHANGE_START else STATE_CHANGE_END,
            trackingPlayerInfo,
            snapshot,
            mapOf(KEY_STATE_CHANGE to name)
        )
    }

    override fun onTicker(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Content pings pause while in background or while an ad pod is active.
        if (!isBackgrounded && !trackingPlayerInfo.hasAdPodInfo()) {
            // Only track if there is an open session
            if (sessionId != null) {
                // Decrement counter
                contentPingCounter -= 1
                // Check if we reach zero
                if (contentPingCounter == 0) {
                    // Send event
                    sendEvent(PING, trackingPlayerInfo, snapshot)
                    // Reset counter
                    resetContentPingCounter(snapshot)
                }
            }
        }
    }

    override fun onVideoBitRateChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        // QoE data minus any key containing "error", so a bitrate change is not reported with
        // error values.
        sendEvent(
            BITRATE_CHANGE,
            trackingPlayerInfo,
            snapshot,
            qoeData = getQoEData(snapshot, arrayOf(KEY_ERROR))
        )
    }

    //
    // Helper methods
    //

    private fun resetVars() {
        // Called once per resource load. It clears every per-resource flag so a new resource does
        // not inherit time-shift, live-to-VOD or background state.
        resourceLoadTime = Clock.now()
        timeToStart = null
        // Uses no snapshot, so the counter is 20 until the config value is read.
        resetContentPingCounter()
        isBackgrounded = false
        isPlayingTimeShift = false
        isLiveToVod = false
    }

    /**
     * Builds the qoeData map from config values under the qoeData prefix. Any key that contains,
     * anywhere in it, one of the exclusion strings is removed.
     */
    private fun getQoEData(
        snapshot: TrackerConfig,
        exclusionList: Array<String>? = null
    ): MutableMap<String, Any?> {

        val map = if (exclusionList != null) {

            snapshot.getParamsWithPrefix(KEY_QOE_DATA)
                .filter { (key, _) ->
                    exclusionList.none { prefix ->
                        key.contains(prefix)
                    }
                }
                .toMap()
                .toMutableMap()

        } else {
            snapshot.getParamsWithPrefix(KEY_QOE_DATA)
        }

        // Add current timeToStart value if needed
        if (map.containsKey(KEY_MEDIA_TIME_TO_START)) {
            // Overwritten only when config already lists the key. A null timeToStart, before
            // onResourceStart, is then dropped by sendEvent.
            map[KEY_MEDIA_TIME_TO_START] = timeToStart
        }

        return map
    }

    /**
     * Without a snapshot, or with no configured value, the default is used. A configured 5 gives a
     * counter of 10, and 0 or a negative value gives 20.
     */
    private fun resetContentPingCounter(snapshot: TrackerConfig? = null) {
        // Fetch the content ping interval
        contentPingInterval = snapshot?.getInt(KEY_PING_INTERVAL) ?: DEFAULT_CONTENT_PING_INTERVAL

        // Ensure it doesn't go below 1
        if (contentPingInterval < 1) {
            contentPingInterval = DEFAULT_CONTENT_PING_INTERVAL
        }

        // Set the counter to be twice the interval
        contentPingCounter = contentPingInterval * 2
    }

    /**
     * Builds the event as playerTime (playhead and timestamp), eventType, params, qoeData and
     * customMetadata. Null values are removed at both levels, and qoeData and customMetadata keys
     * are sorted. Returns postRequest's response map, or an empty map if no session is open.
     */
    private fun sendEvent(
        eventName: String,
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        params: Map<String, Any?>? = null,
        customMetadata: Map<String, Any?>? = null,
        qoeData: Map<String, Any?>? = null
    ): Map<String, Any?> {

        // Validate a valid session Id is present
        if (eventName != SESSION_START && sessionId == null) {
            Logger.instance.error("sendEvent() - sessionId is null. Please call createSession() first")
            // The event is dropped without any request. Callers relying on the response see no
            // CODE.
            return mapOf()
        }

        // Create the event object
        val event = mapOf(
            "playerTime" to mapOf(
                "playhead" to trackingPlayerInfo.getPositionSeconds(),
                "ts" to Clock.now()
            ),
            "eventType" to eventName,
            "params" to params?.mapNotNull { (key, value) ->
                value?.let { key to it }
            }?.toMap(),
            "qoeData" to qoeData?.mapNotNull { (key, value) ->
                value?.let { key to it }
            }?.toMap()?.toSortedMap(),
            "customMetadata" to customMetadata?.mapNotNull { (key, value) ->
                value?.let { key to it }
            }?.toMap()?.toSortedMap()
        ).mapNotNull { (key, value) ->
            value?.let { key to it }
        }.toMap()

        // Fetch events endpoint data
        val eventsEndpoint = "${snapshot.getStringOr(KEY_ENDPOINT_PROTOCOL, "https")}://" +
                "${snapshot.getStringOr(KEY_ENDPOINT_HOST, "")}/" +
                "${snapshot.getStringOr(KEY_ENDPOINT_SESSION_URL, "")}"

        // Further refine URL for non session start events
        eventsEndpoint.let {
            if (eventName != SESSION_START) {
                "$it/$sessionId/${snapshot.getStringOr(KEY_ENDPOINT_EVENTS_URL, "")}"
            } else {
                it
            }
        }.also {
            // Post request
            return postRequest(event, it)
        }
    }

    private fun sendStreamFormatState(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        // only send event if enabled
        if (snapshot.getBooleanOr(KEY_PLAYER_STATE_STREAM_FORMAT, true)) {
            // Sent only from onContentStart, as a stateStart for HDR or SDR. No matching stateEnd
            // is sent by this class.
            val customMetadata = mapOf(
                KEY_STATE_CHANGE to if (trackingPlayerInfo.isHdr) STATE_STREAM_HDR else STATE_STREAM_SDR
            )
            sendEvent(
                STATE_CHANGE_START,
                trackingPlayerInfo,
                snapshot,
                customMetadata
            )
        }
    }

    private fun startSession(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        dataOverrides: Map<String, Any?>? = null
    ) {
        // Prepare params, which are a combination of mediaInfo and account Info
        val params = TreeMap<String, Any?>().apply {
            // Add media info and account info
            listOf("mediaInfo", "accountInfo").forEach {
                // mediaInfo values go in first, so accountInfo values with the same key replace
                // them.
                putAll(snapshot.getParamsWithPrefix(it, true, true))
            }

            // Populate player name
            put(KEY_MEDIA_PLAYER_NAME, this[KEY_MEDIA_PLAYER_NAME] ?: appInfo.playerName)

            // Update media channel
            put(
                KEY_MEDIA_CHANNEL,
                dataOverrides?.get("channel") ?: this[KEY_MEDIA_CHANNEL] ?: "NA"
            )

            // Update media name
            put(
                KEY_MEDIA_NAME,
                dataOverrides?.get("title") ?: this[KEY_MEDIA_NAME]
                ?: trackingPlayerInfo.contentInfo?.title
            )

            // Update media id
            put(
                KEY_MEDIA_ID,
                dataOverrides?.get("id") ?: this[KEY_MEDIA_ID]
                ?: snapshot.getRawValue("context.mediaId")
            )
        }

        // Send request
        var response = sendEvent(
            SESSION_START,
            trackingPlayerInfo,
            snapshot,
            params,
            snapshot.getParamsWithPrefix(KEY_CUSTOM_METADATA),
            getQoEData(snapshot, arrayOf(KEY_ERROR))
        )

        // Retry once if the session was not created
        if (response[HTTP_RESPONSE_CODE_TAG] != HttpURLConnection.HTTP_CREATED) {
            Logger.instance.warn("Adobe Session Init Failed; Retrying...")
            // Any result other than 201 Created, including an empty map after an exception, is
            // retried exactly once. A second failure is not retried.
            response = sendEvent(
                SESSION_START,
                trackingPlayerInfo,
                snapshot,
                params,
                snapshot.getParamsWithPrefix(KEY_CUSTOM_METADATA),
                getQoEData(snapshot, arrayOf(KEY_ERROR))
            )
        }

        // Fetch and validate session ID
        val sessionUrl = response[SESSION_HEADER_TAG] as? String
        // The session id is the text after the last '/' of LOCATION, so ".../sessions/abc" gives
        // "abc". Without a usable header, sessionId is left as it was.
        if (sessionUrl != null && sessionUrl.contains("/")) {
            val newSessionId = sessionUrl.substring(sessionUrl.lastIndexOf("/") + 1)
            sessionId = newSessionId
            // Notify session is created.
            Logger.instance.info("Adobe Session ID: $newSessionId")

            // Reset ping counter
            resetContentPingCounter(snapshot)
        }
    }

    private fun stopSession(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        if (sessionId != null) {
            // A missing position counts as 0, so it can never pass the completion threshold.
            val position = trackingPlayerInfo.contentInfo?.position ?: 0L
            val duration = trackingPlayerInfo.contentInfo?.duration ?: UNKNOWN
            val isLive = trackingPlayerInfo.isLive || trackingPlayerInfo.isDvr
            // Plain live streams always end with sessionEnd. VOD, or DVR after onLiveToVod, is
            // complete past 95%. For example, duration 600 and position 580 exceed 570, giving
            // sessionComplete.
            val isComplete =
                ((!isLive || (trackingPlayerInfo.isDvr && isLiveToVod)) && duration > UNKNOWN && position > (duration * DURATION_COMPLETE_PERCENTAGE))

            // Once the event is sent, sessionId is cleared, so later events are dropped until a
            // new session starts.
            sendEvent(
                if (isComplete) SESSION_COMPLETE else SESSION_END,
                trackingPlayerInfo,
                snapshot
            )

            // Reset session Id
            sessionId = null
        }
    }
}
