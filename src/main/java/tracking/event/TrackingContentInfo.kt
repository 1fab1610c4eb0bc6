package tracking.event

import kotlinx.serialization.Serializable

/**
 * Class that holds details regarding current playing content.
 */
@Serializable
data class TrackingContentInfo(

    val position: Long? = null,
    val duration: Long? = null,
    val title: String? = null,
    val resourceUrl: String? = null,
    val bufferLength: Long? = null,
    val bufferedPosition: Long? = null)
