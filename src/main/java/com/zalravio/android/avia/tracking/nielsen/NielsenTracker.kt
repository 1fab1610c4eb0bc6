/*
 * Bridges player lifecycle callbacks to a Nielsen AppSdk instance, building each payload from the
 * TrackerConfig snapshot passed with the event. The SDK is created in prepare and rebuilt at
 * resource start whenever m() does not return true. Every later call goes through appSdk?., so
 * events are dropped while it is null. The dtvr flag, read at resource start, chooses which config
 * prefix feeds the metadata and channel name, and switches between position reporting and ID3
 * forwarding. Content and ad progress share lastSentPosition, so each whole-second value is sent
 * once.
 */
package com.zalravio.android.avia.tracking.nielsen

import android.content.Context
import logging.Logger
import timing.Clock
import app.config.TrackerConfig
import app.id3.AviaID3 as Id3Frame
import com.nielsen.app.sdk.IAppNotifier
import com.nielsen.app.sdk.AppSdk
import com.zalravio.android.avia.tracking.AbstractTracker
import com.zalravio.android.avia.tracking.AppInfo
import com.zalravio.android.avia.tracking.updateIfPresent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONException
import org.json.JSONObject
import tracking.event.TrackingPlayerInfo

internal class NielsenTracker(
    appContext: Context,
    appInfo: AppInfo,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AbstractTracker(
    appContext = appContext,
    appInfo = appInfo,
    ioDispatcher = ioDispatcher
) {
    companion object {
        const val UNKNOWN = -1L

        @JvmStatic
        fun resolveAdType(adType: String): String {
            return when (adType.lowercase().trim()) {
                "mid-roll", "mid" -> "midroll"
                "post", "post-roll" -> "postroll"
                "pre-roll", "pre" -> "preroll"
                else -> adType
            }
        }

        const val SESSION_INFO_KEY_PREFIX = "sessionInfo"
        const val DCR_INFO_KEY_PREFIX = "dcrInfo"
        const val DTVR_INFO_KEY_PREFIX = "dtvrInfo"
        const val PLAY_INFO_KEY_PREFIX = "playInfo"
        const val AD_INFO_KEY_PREFIX = "adInfo"

        const val CHANNEL_NAME = "channelName"
        const val TRIM_MEDIA_URL = "trackerCommands.trimMediaURL"
        const val SEND_LM_ON_RESUME = "trackerCommands.sendLoadMetadataOnResume"
        const val DTVR = "trackerCommands.isDtvr"
        const val MEDIA_URL = "mediaURL"
        const val CHANNEL = "channelName"
        const val NIELSEN_ID3_OWNER = "trackerCommands.liveSegmentId3Owner"
        const val NIELSEN_ID3_PREFIX = "trackerCommands.id3Prefix"
    }

    private val iAppNotifier = IAppNotifier { timestamp, code, description ->
        onAppSdkEvent(timestamp, code, description)
    }

    internal var appSdk: AppSdk? = null

    private var dtvr = false
    /**
     * UNKNOWN (-1) can never equal the quotient of a non-negative time divided by 1000, so after a
     * reset the next progress value is always sent.
     */
    private var lastSentPosition = UNKNOWN
    private var hasSentInitialContentMetadata = false

    var optOutUrl: String? = null

    private fun onAppSdkEvent(timestamp: Long, code: Int, description: String) {
        Logger.info("Nielsen onAppSdkEvent timestamp: $timestamp code: $code description: $description")
        // Only codes 2000, 2001 and 2002 act. Code 2002 nulls appSdk, so later calls do nothing
        // until initializeSdk runs again. Code 2001 stores r0() as optOutUrl, which may be null.
        when (code) {
            2000 -> Logger.info("App Initiate")
            2002 -> Logger.info("App Shutdown").also { appSdk = null }
            2001 -> appSdk?.r0().also {
                optOutUrl = it
                Logger.info("App Startup/Nielsen URL: $optOutUrl")
            }
        }
    }

    private fun getMediaUrl(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig): String? {
        // A configured playInfo.mediaURL wins; otherwise the ad resource URL is used while ad info
        // is present, and the content one is used if not.
        val mediaUrl = snapshot.getString("$PLAY_INFO_KEY_PREFIX.$MEDIA_URL")
            ?: if (trackingPlayerInfo.hasAdInfo()) trackingPlayerInfo.adInfo?.resourceUrl else trackingPlayerInfo.contentInfo?.resourceUrl

        // With trackerCommands.trimMediaURL true, everything from the first '?' on is dropped, so
        // "v.m3u8?t=1" becomes "v.m3u8"; a URL with no '?' is kept whole.
        return if (mediaUrl == null) null else when (snapshot.getBooleanOr(TRIM_MEDIA_URL, false)) {
            true -> mediaUrl.substringBefore("?")
            else -> mediaUrl
        }
    }

    private fun initializeSdk(context: Context, snapshot: TrackerConfig) {
        try {
            val config = JSONObject(snapshot.prefixedParams(SESSION_INFO_KEY_PREFIX))
            Logger.info("Nielsen Config: $config")
            appSdk = AppSdk(context.applicationContext, config, iAppNotifier)
            // An instance whose m() is not true is discarded at once, which is what lets
            // onResourceStart retry the creation.
            if (true != appSdk?.m()) {
                appSdk = null
            }
        } catch (e: JSONException) {
            Logger.error("Nielsen Exception: $e")
        }
    }

    private fun sendMetadata(
        inAd: Boolean,
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        // Ad payloads use the adInfo params with the type value normalised, so "pre-roll" becomes
        // "preroll"; the cast expects that value to be a String.
        val config = if (inAd) {
            snapshot.prefixedParams(AD_INFO_KEY_PREFIX)
                .apply { updateIfPresent("type") { resolveAdType(it as String) } }
                .let { JSONObject(it) }
        } else {
            // Content payloads come from the dtvrInfo or dcrInfo params plus the resolved media
            // URL. Because put returns the same JSONObject, that object becomes config.
            val playInfo = if (dtvr) {
                JSONObject(snapshot.prefixedParams(DTVR_INFO_KEY_PREFIX))
            } else {
                JSONObject(snapshot.prefixedParams(DCR_INFO_KEY_PREFIX))
            }
            playInfo.put(MEDIA_URL, getMediaUrl(trackingPlayerInfo, snapshot))
        }
        appSdk?.n(config)
    }

    private fun sendPlay(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // channelName is read from the prefix matching the dtvr flag, so dtvr must already be set
        // for this resource.
        val config = hashMapOf<String, Any?>(
            CHANNEL_NAME to snapshot.getRawValue(if (dtvr) "$DTVR_INFO_KEY_PREFIX.$CHANNEL_NAME" else "$DCR_INFO_KEY_PREFIX.$CHANNEL_NAME"),
            MEDIA_URL to getMediaUrl(trackingPlayerInfo, snapshot)
        )
        // These entries are added last, so non-null playInfo entries replace channelName or
        // mediaURL when their keys match.
        config.putAll(snapshot.prefixedParams(PLAY_INFO_KEY_PREFIX).filterNot { it.value == null })
        appSdk?.E(JSONObject(config))
    }

    override suspend fun prepare(snapshot: TrackerConfig) {
        initializeSdk(appContext, snapshot)
        super.prepare(snapshot)
    }

    override fun onResourceStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        // dtvr is read fresh from each resource's snapshot and governs every later callback until
        // the next resource start.
        dtvr = snapshot.getBooleanOr(DTVR, false)
        if (appSdk?.m() != true) {
            initializeSdk(appContext, snapshot)
        }
        sendPlay(trackingPlayerInfo, snapshot)
    }

    override fun onResourceEnd(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        appSdk?.h()
    }

    override fun onContentSegmentStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        sendMetadata(false, trackingPlayerInfo, snapshot)
    }

    override fun onContentSegmentEnd(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        // Reset so the first progress update of the next segment is sent even if its second equals
        // the last one sent.
        lastSentPosition = UNKNOWN
    }

    override fun onContentPause(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        appSdk?.S()
    }

    override fun onContentResume(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        // When trackerCommands.sendLoadMetadataOnResume is absent, content metadata is resent by
        // default.
        if (snapshot.getBooleanOr(SEND_LM_ON_RESUME, true)) {
            sendMetadata(false, trackingPlayerInfo, snapshot)
        }
    }

    override fun onContentProgress(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
        // Positions are reported only for non-DTVR streams. Live streams use Clock.now() instead
        // of the player position, and a missing content position counts as 0.
        if (!dtvr) {
            val currentTime = if (trackingPlayerInfo.isLive) {
                Clock.now()
            } else trackingPlayerInfo.contentInfo?.position ?: 0L

            // Send position in seconds
            currentTime.div(1000)
                .takeIf { it != lastSentPosition }
                ?.let {
                    // Example: positions 12345 and 12900 both divide to 12, so this call runs once
                    // with 12 and the second update is skipped.
                    appSdk?.P(it)
                    lastSentPosition = it
                }
        }
    }

    override fun onAdPodStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        // Content metadata goes out only at the first ad pod start this instance sees, because the
        // flag is not reset anywhere in this class.
        if (!hasSentInitialContentMetadata) {
            sendMetadata(false, trackingPlayerInfo, snapshot)
            hasSentInitialContentMetadata = true
        }
    }

    override fun onAdStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        sendMetadata(true, trackingPlayerInfo, snapshot)
    }

    override fun onAdPause(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        appSdk?.S()
    }

    override fun onAdResume(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        if (snapshot.getBooleanOr(SEND_LM_ON_RESUME, true)) {
            sendMetadata(true, trackingPlayerInfo, snapshot)
        }
    }

    override fun onAdEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        appSdk?.S()
        // Clearing the shared lastSentPosition means the first content position after the ad is
        // always sent.
        lastSentPosition = UNKNOWN
    }

    override fun onAdProgress(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerConfig) {
        if (!dtvr) {
            val currentTime = if (trackingPlayerInfo.isLive) {
                Clock.now()
            } else {
                trackingPlayerInfo.adInfo?.position ?: 0L
            }
            // Send position in seconds
            currentTime.div(1000)
                .takeIf { it != lastSentPosition }
                ?.let {
                    appSdk?.P(it)
                    lastSentPosition = it
                }
        }
    }

    override fun onId3Data(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        id3: Id3Frame<*>
    ) {
        // Id3 stream frames from non-DTVR content are ignored
        if (dtvr) {
            (id3.owner)
                ?.takeIf {
                    // trackerCommands.id3Prefix is preferred over liveSegmentId3Owner. If neither
                    // is set, or the prefix is empty, no frame is forwarded; otherwise only owners
                    // starting with the prefix reach the call below.
                    val prefix = snapshot.getString(NIELSEN_ID3_PREFIX) ?: snapshot.getString(NIELSEN_ID3_OWNER)
                    !prefix.isNullOrEmpty() && it.startsWith(prefix)
                }
                ?.also {
                    appSdk?.L(it)
                }
        }
    }

    /**
     * Returns d0's result, or null after a warning when no SDK exists. optOutUrl is refreshed from
     * r0() only in the first case.
     */
    fun optOut(optOutString: String): Boolean? {
        return appSdk?.let { sdk ->
            sdk.d0(optOutString).also {
                optOutUrl = sdk.r0()
            }
        } ?: let {
            Logger.warn("Illegal State: null Nielsen SDK on `optOut`")
            null
        }
    }
}
