/*
 * Copies caller metadata into a fresh map, writes the player snapshot and any error under fixed
 * keys, and wraps the map in an AdRepository that is returned as the DataSource the trackers read.
 */
package app.player4

import android.content.Context
import app.avia.error.AviaError
import avia.AviaPlayerInfo
import datasource.AdRepository
import datasource.DataSource

/**
 * Turns the player state of an event into the "data" source the trackers read.
 */
object EventDataConverter {
    fun convert(
        context: Context,
        playerInfo: AviaPlayerInfo,
        error: AviaError?,
        metadata: Map<String, Any?>
    ): DataSource {
        // A copy, so the caller's map is never written; keys set below overwrite metadata of the
        // same name, e.g. a metadata "cdn" entry gives way to playerInfo.cdn.
        val values = HashMap<String, Any?>(metadata)
        values["packageName"] = context.packageName
        values["contentPosition"] = playerInfo.contentPosition
        values["contentDuration"] = playerInfo.contentDuration
        values["adPosition"] = playerInfo.adPosition
        values["isPlaying"] = playerInfo.isPlaying
        values["isBuffering"] = playerInfo.isBuffering
        values["isLiveEdge"] = playerInfo.isLiveEdge
        values["isSsai"] = playerInfo.isSsai
        values["streamId"] = playerInfo.streamId
        values["cdn"] = playerInfo.cdn
        values["bitrateEstimate"] = playerInfo.bitrateEstimate
        values["frameRate"] = playerInfo.frameRate
        values["droppedFrames"] = playerInfo.droppedFrames
        values["mimeType"] = playerInfo.mimeType
        // With no error the three error keys are simply absent, not null, unless metadata already
        // supplied them.
        if (error != null) {
            values["errorCode"] = error.code
            values["errorName"] = error.name
            values["errorDescription"] = error.getDescription()
        }
        return AdRepository(values)
    }
}
