package tracking.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Size of the video view, in pixels, as reported with a tracking snapshot.
 */
@Serializable
@SerialName("com.zalravio.android.avia.tracking.event.VideoResolution")
data class VideoResolution(
    val width: Int,
    val height: Int
)
