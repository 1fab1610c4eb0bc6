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
    /** The number of ID3 metadata frames read, the same count as [id3Count]. */
    var metadataCount: Long
        get() = id3Count
        set(value) {
            id3Count = value
        }

    /**
     * copy() is shallow, which is enough since every field is a primitive or an immutable String.
     */
    public override fun clone(): AviaPlayerStatistics = copy().also {
        it.bufferingTimestamp = bufferingTimestamp
        it.drmRequestDuration = drmRequestDuration
        it.requestDuration = requestDuration
        it.lastRequestUrl = lastRequestUrl
    }

    /** Clock time the last media request started; request durations are measured from it. */
    var bufferingTimestamp: Long = 0
    var drmRequestDuration: Long = 0
    var requestDuration: Long = 0
    var lastRequestUrl: String? = null
}
