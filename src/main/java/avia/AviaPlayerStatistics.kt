package avia

/**
 * Mutable counters start at zero and can be updated in place.
 */
data class AviaPlayerStatistics(
    /** The number of manifest loads. */
    var manifestLoadCount: Long = 0,
    /** The number of DRM requests that have been made. */
    var drmRequestCount: Long = 0,
    /** Count of the number of times that the content has been reloaded. */
    var reloadCount: Long = 0,
    /** Count of the number of times buffering has happened */
    var bufferingCount: Long = 0,
    /** Count of the number of events triggered */
    var eventCount: Long = 0,
    /** Count of the number of thumbnails returned */
    var thumbnailCount: Long = 0,
    /**
     * The number of ID3 metadata events found by the player.
     */
    var id3Count: Long = 0,
    /** Last URI played */
    var lastUri: String? = null,
    var lastUriTime: Long = 0,
    var drmKeyTime: Long = 0,
) : Cloneable {
    /**
     * copy() is shallow, which is enough since every field is a primitive or an immutable String.
     */
    public override fun clone(): AviaPlayerStatistics = copy()
}
