/*
 * Holds a serializable snapshot of player, content, ad and error details for tracking events,
 * where every field is nullable or has a default so partial state can still be built and
 * serialized.
 */
package tracking.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import media.model.StreamType as ContentType
import media.model.DrmType

/**
 * kotlinx.serialization uses this explicit serial name, not the class's package and name, as the
 * type's serialized name.
 */
@Serializable
@SerialName("com.zalravio.android.avia.tracking.event.TrackingPlayerInfo")
data class TrackingPlayerInfo(
    val contentInfo: TrackingContentInfo? = null,
    val adPodInfo: TrackingAdPodInfo? = null,
    val adInfo: TrackingAdInfo? = null,
    val videoViewInfo: VideoResolution? = null,
    val isHdr: Boolean = false,
    val adPodCount: Int? = null,
    val audioBitrate: Long? = null,
    val videoBitrate: Long? = null,
    val frameRate: Float? = null,
    val cdn: String? = null,
    val drmType: DrmType? = null,
    val contentType: ContentType? = null,
    val name: String? = null,
    val version: String? = null,
    val error: TrackingErrorInfo? = null,
    val casting: Boolean = false,
    val debug: Boolean = false,
    val isSsai: Boolean = false,
    val isChildProtection: Boolean = false,
    val playerSessionId: String? = null,
    val contentPlaybackElapsed: Long = 0L
) {
    /**
     * Ad presence is judged only by non-null objects, not by adPodCount.
     */
    fun hasAdInfo() = adInfo != null
    fun hasAdPodInfo() = adPodInfo != null
    /**
     * Both flags are derived from contentType, so they are false when it is null and never true
     * together.
     */
    val isDvr: Boolean get() = contentType == ContentType.DVR
    val isLive: Boolean get() = contentType == ContentType.LIVE
}
