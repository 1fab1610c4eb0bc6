/*
 * Defines what a video reporting listener exposes: its AviaTracking tracker, a tracking flag,
 * session and analytics input, a key-value reporting map, and reset and release.
 */
package app.video.tracking

import app.analytics3.AnalyticsInfo
import com.zalravio.android.avia.tracking.AviaTracking
import app.video.model.VideoItem
import videoplayback.PlaybackSession

interface VideoReportListener {
    
    fun getTracker(): AviaTracking
    
    fun onVideoItemChanged(videoItem: VideoItem)
    
    val isTracking: Boolean
    
    fun setReportingInfo(videoReportingData: PlaybackSession, analyticsInfo: AnalyticsInfo)
    
    fun putReportingValue(key: String, value: Any?)
    
    fun getReportingData(): Map<String, Any?>
    
    fun reset()
    
    fun release()
    
}
