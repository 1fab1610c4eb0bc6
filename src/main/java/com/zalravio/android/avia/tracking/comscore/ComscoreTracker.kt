/*
 * Reports player and ad lifecycle events to comScore streaming analytics. prepare must run first:
 * it registers a publisher client on the global Analytics configuration, starts Analytics and then
 * hands off to the base tracker. All later events go to one StreamingAnalytics instance and share
 * one mutable label map. onResourceLoad fills the map from contentInfo parameters, each segment or
 * ad start adds its own labels and sets fresh metadata before calling notifyPlay, and
 * onResourceEnd ends the stream and empties the map.
 */
package com.zalravio.android.avia.tracking.comscore

import android.content.Context
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.zalravio.android.avia.tracking.AbstractTracker
import com.zalravio.android.avia.tracking.AppInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import logging.Logger
import app.config.TrackerConfig as TrackerParams
import tracking.event.TrackingAdPodInfo.AdPodType
import tracking.event.TrackingPlayerInfo
import java.util.Locale

class ComscoreTracker(
    appContext: Context,
    appInfo: AppInfo,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AbstractTracker(appContext, appInfo, ioDispatcher) {

    /**
     * Shared by ads and content; each start handler calls setMetadata on it before notifyPlay, so
     * the most recent start decides what later pause, seek and end calls apply to.
     */
    private val streamingTag: StreamingAnalytics = StreamingAnalytics()
    /**
     * Lives across events: onResourceLoad, onAdStart and onContentSegmentStart write into it, and
     * only onResourceEnd clears it, so keys left by an earlier ad or segment stay until then.
     */
    private val labels = HashMap<String, String>()

    override suspend fun prepare(snapshot: TrackerParams) {
        val publisherId = snapshot.getStringOr(CONFIG_PUBLISHER_ID, "")
        // Parameters under the persistent-labels prefix; their values are turned into strings with
        // toString when the client is built.
        val persistentLabels = snapshot.getParamsWithPrefix(CONFIG_PERSISTENT_LABELS)
        val appName = snapshot.getStringOr("contentInfo.c3", "")

        val client = PublisherConfiguration.Builder()
            .publisherId(publisherId)
            .secureTransmission(USE_SSL)
            .persistentLabels(persistentLabels.mapValues { it.value.toString() })
            .build()

        // The client and the settings below are applied before Analytics.start; moving start
        // earlier would start Analytics before they are in place.
        Analytics.getConfiguration().addClient(client)
        // comScore log level and usage properties auto-update mode codes
        Analytics.setLogLevel(30001)
        Analytics.getConfiguration()
            .setUsagePropertiesAutoUpdateMode(20500)
        Analytics.getConfiguration().setApplicationName(appName)
        Analytics.start(appContext)

        // Base preparation runs only after comScore is fully configured and started.
        super.prepare(snapshot)
    }

    override fun onAdEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        streamingTag.notifyEnd()
    }

    override fun onAdPause(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        streamingTag.notifyPause()
    }

    override fun onAdResume(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        streamingTag.notifyPlay()
    }

    override fun onAdSeekEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        // Seek end has no notification of its own; playback is reported as resumed.
        streamingTag.notifyPlay()
    }

    override fun onAdSeekStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        streamingTag.notifySeekStart()
    }

    override fun onAdStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        // A missing pod only logs a warning; the type mapping below then takes its null branch
        // unless the stream is live.
        if (trackingPlayerInfo.adPodInfo == null)
            Logger.warn("onAdStart() - adPodInfo is null")

        // Always overwritten, defaulting to an empty value, while ns_st_ct and ns_st_cl are only
        // overwritten when present and otherwise keep what an earlier event stored.
        labels["ns_ap_ct"] = snapshot.getStringOr("contentInfo.ns_ap_ct", "")
        snapshot.getString("contentInfo.ns_st_ct")?.also { v -> labels["ns_st_ct"] = v }
        trackingPlayerInfo.adInfo?.duration?.let { v -> labels["ns_st_cl"] = "$v" }

        // comScore advertisement type codes
        val mediaType = if (trackingPlayerInfo.isLive) {
            221
        } else {
            // Live streams skip this lookup. The when is exhaustive over the nullable enum, so
            // adding an AdPodType value will not compile until it gets a code here.
            when (trackingPlayerInfo.adPodInfo?.type) {
                null -> 200
                AdPodType.PRE_ROLL -> 211
                AdPodType.MID_ROLL -> 212
                AdPodType.POST_ROLL -> 213
            }
        }

        val metadata = AdvertisementMetadata.Builder()
            .mediaType(mediaType)
            .customLabels(labels)
            .build()
        // Must come before notifyPlay so the play event is attributed to this ad.
        streamingTag.setMetadata(metadata)

        streamingTag.notifyPlay()
    }

    override fun onContentPause(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        streamingTag.notifyPause()
    }

    override fun onContentResume(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        streamingTag.notifyPlay()
    }

    override fun onContentSeekEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        streamingTag.notifyPlay()
    }

    override fun onContentSeekStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        streamingTag.notifySeekStart()
    }

    override fun onContentSegmentEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        streamingTag.notifyEnd()
    }

    override fun onContentSegmentStart(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        // A duration from the config snapshot takes precedence over the player's own content
        // duration.
        val duration = snapshot.getLong("contentInfo.ns_st_cl")
            ?: trackingPlayerInfo.contentInfo?.duration

        // comScore content type codes
        val mediaType = if (trackingPlayerInfo.isLive) {
            113
        } else if (duration == null) {
            100
        } else if (duration / 1000 > snapshot.getLongOr(CONFIG_SHORT_FORM_DURATION, DEFAULT_SHORT_FORM_DURATION)) {
            112
        } else {
            111
        }

        labels["ns_ap_ct"] = snapshot.getStringOr("contentInfo.ns_ap_ct", "")
        snapshot.getString("contentInfo.ns_st_ct")?.also { v -> labels["ns_st_ct"] = v }
        duration?.also { v -> labels["ns_st_cl"] = "$v" }

        val metadata = ContentMetadata.Builder()
            .mediaType(mediaType)
            .customLabels(labels)
            .build()
        streamingTag.setMetadata(metadata)

        streamingTag.notifyPlay()
    }

    override fun onResourceEnd(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        // The stream is ended and UX marked inactive before the labels are cleared, so the next
        // resource begins with an empty map.
        streamingTag.notifyEnd()
        Analytics.notifyUxInactive()
        labels.clear()
    }

    override fun onResourceLoad(trackingPlayerInfo: TrackingPlayerInfo, snapshot: TrackerParams) {
        // Matches runs of one or more underscores, used to normalise keys before comparing them.
        val regex = "_+".toRegex()

        // Store a copy of custom labels that cannot be duplicated on content or advertisement metadata
        val reservedLabels = labels
            .mapKeys { it.key.replace(regex, "").lowercase(Locale.ROOT) }

        // Assign all content info to labels except those duplicated on custom labels
        val contentInfo = snapshot.getParamsWithPrefix(CONFIG_CONTENT_INFO)
        // The reserved set is built once before the loop, so two content keys that normalise alike
        // (such as "a_b" and "ab") are both stored.
        contentInfo.forEach {
            val preparedKey = it.key.replace(regex, "").lowercase(Locale.ROOT)
            if (!reservedLabels.containsKey(preparedKey)) {
                // Stored under the original key; a null converted value becomes an empty string.
                labels[it.key] = snapshot.valueToString(it.value) ?: ""
            }
        }

        // Only switched on here, never switched off by this tracker.
        if (trackingPlayerInfo.isChildProtection)
            Analytics.getConfiguration().enableChildDirectedApplicationMode()
        Analytics.notifyUxActive()
    }

    companion object {
        private const val CONFIG_PUBLISHER_ID = "sessionInfo.publisherId"
        private const val CONFIG_PERSISTENT_LABELS = "sessionInfo.persistentLabels"
        private const val CONFIG_SHORT_FORM_DURATION = "sessionInfo.shortFormDuration"
        private const val CONFIG_CONTENT_INFO = "contentInfo"
        private const val USE_SSL = true
        /**
         * In seconds, since it is compared with the duration after division by 1000.
         */
        private const val DEFAULT_SHORT_FORM_DURATION = 10 * 60L
    }
}
