/*
 * Parcelable summary of a video built from a player VideoInfo's custom metadata; from reads each
 * field by a fixed key with a default, maps the content type text to an integer code, and always
 * marks the result as a cast item.
 */
package app.navigation

import android.os.Parcelable

import app.player5.VideoInfo

import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoSummary(
    val videoItemId: String = "",
    var videoType: Int = 0,
    var position: Long = 0,
    var duration: Int = 0,
    val headline: String = "",
    val url: String = "",
    val isCastItem: Boolean = false,
    val thumbnailUrl: String = ""
) : Parcelable {
    companion object {
        fun from(videoInfo: VideoInfo): VideoSummary {
            val customMetadata = videoInfo.customMetadata

            val videoItemId = customMetadata.optString("contentid", "")
            val streamTypeStr = customMetadata.optString("contenttype", "vod")

            // Case is ignored: "LIVE" gives 1, "dvr" gives 2, and "vod", any other text or a
            // missing key gives 0.
            val videoType = when (streamTypeStr.lowercase()) {
                "live" -> 1
                "dvr" -> 2
                else -> 0
            }

            val headline = customMetadata.optString("contenttitle", "")
            val url = customMetadata.optString("playbackurl", "")
            val thumbnailUrl = customMetadata.optString("thumbnailurl", "")
            val duration = customMetadata.optInt("duration", 0)
            // The start time is read as an Int and widened to Long for position.
            val position = customMetadata.optInt("starttime", 0).toLong()

            return VideoSummary(
                videoItemId = videoItemId,
                videoType = videoType,
                position = position,
                duration = duration,
                headline = headline,
                url = url,
                isCastItem = true,
                thumbnailUrl = thumbnailUrl
            )
        }
    }
}
