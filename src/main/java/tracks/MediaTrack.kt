package tracks

/**
 * An extra track (caption or audio) given with a resource configuration.
 */
data class MediaTrack(
    val uri: String,
    val mimeType: String?,
    val language: String?
)
