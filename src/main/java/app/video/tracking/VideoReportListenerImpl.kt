/*
 * Collects per-play reporting values in an ordered map and drives one AviaTracking, created on
 * first use. reset() switches tracking on and blocks the calling thread while the tracker loads
 * its configuration from the build's base URL. release() switches it off, empties the map and
 * blocks while the tracker unloads. The map is read and written only under the instance lock.
 */
package app.video.tracking

import android.content.Context
import ads.freewheel.AdParamsManager
import app.analytics3.AnalyticsInfo
import app.auth4.SessionStore
import app.build.BuildInfo
import app.player2.AviaPlayer
import app.video.model.VideoItem
import app.zenralix.MvpdSettings
import com.zalravio.android.avia.tracking.AppInfo
import com.zalravio.android.avia.tracking.AviaTracking
import kotlinx.coroutines.runBlocking
import logging.Logger
import videoplayback.PlaybackSession

/**
 * Owns the player's [AviaTracking]: gathers the reporting values of the current play and loads or
 * releases the tracker configuration.
 */
class VideoReportListenerImpl(
    context: Context,
    private val passSettings: MvpdSettings,
    private val accessSettings: SessionStore,
    private val adRepo: AdParamsManager,
    private val buildInfo: BuildInfo
) : VideoReportListener {

    private val appContext: Context = context.applicationContext
    private val reportingData = LinkedHashMap<String, Any?>()
    private var tracker: AviaTracking? = null

    override var isTracking: Boolean = false
        private set

    override fun getTracker(): AviaTracking {
        // The tracker is created on first use and then reused, so a reset() after release()
        // reloads the same tracker object.
        return tracker ?: AviaTracking(appContext, createAppInfo()).also { tracker = it }
    }

    override fun onVideoItemChanged(videoItem: VideoItem) {
        putReportingValue("videoTitle", videoItem.getTitle())
    }

    override fun setReportingInfo(videoReportingData: PlaybackSession, analyticsInfo: AnalyticsInfo) {
        putReportingValue("viewGuid", videoReportingData.viewGuid)
        putReportingValue("page", videoReportingData.page)
        putReportingValue("pageType", videoReportingData.pageType)
        putReportingValue("contentId", videoReportingData.contentId)
        putReportingValue("appName", analyticsInfo.getAppName())
    }

    @Synchronized
    override fun putReportingValue(key: String, value: Any?) {
        // A later value for the same key replaces the earlier one but keeps the key's original
        // position in the map.
        reportingData[key] = value
    }

    @Synchronized
    override fun getReportingData(): Map<String, Any?> = LinkedHashMap(reportingData)

    /** Starts tracking: loads the tracker configuration, which creates the configured trackers before the play starts. */
    override fun reset() {
        isTracking = true
        val aviaTracking = getTracker()
        runBlocking {
            // A failed load is logged and swallowed, which leaves isTracking true.
            try {
                // TRACKER_CONFIG_PATH is appended to baseUrl as it is, so a trailing slash on
                // baseUrl would give a doubled slash.
                aviaTracking.loadTealiumFromUrl(buildInfo.baseUrl + TRACKER_CONFIG_PATH)
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }

    /** Stops tracking: the trackers are destroyed and the gathered values dropped. */
    override fun release() {
        isTracking = false
        synchronized(this) { reportingData.clear() }
        // If no tracker was ever created, there is nothing to unload.
        val aviaTracking = tracker ?: return
        runBlocking { aviaTracking.unload() }
    }

    private fun createAppInfo(): AppInfo {
        val metrics = appContext.resources.displayMetrics
        return AppInfo(
            buildInfo.appName,
            buildInfo.appVersion,
            AviaPlayer.platformName(),
            AviaPlayer.sdkVersion(),
            metrics.widthPixels,
            metrics.heightPixels
        )
    }

    companion object {
        const val TRACKER_CONFIG_PATH = "/tracking/config.json"
    }
}
