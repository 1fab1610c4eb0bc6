/*
 * Holds the settings for one playable resource: identity, stream type, URI, DRM license values,
 * request headers, start position, captions, ad fetch values and player options, and subclasses
 * add to them. Several fields have private setters, so only code inside this class can replace
 * them, while the others can be set by any caller. isLive is not stored but derived from
 * contentType on each read. toString renders the identity, stream, DRM, header, caption, ad and
 * session fields into one line.
 */
package avia

import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.upstream.DataSource
import media.model.DrmType
import media.model.StreamType
import resource.CustomResourceProvider
import tracks.MediaTrack

abstract class AviaBaseResourceConfiguration {

    var resourceId: Long? = null
    var contentId: String? = null
        private set
    var title: String? = null
    var contentType: StreamType = StreamType.VOD
    /**
     * True for every StreamType other than VOD. Because it is recomputed on each read, changing
     * contentType changes it at once.
     */
    val isLive: Boolean
        get() = contentType != StreamType.VOD
    var uri: String? = null
    var drmType: DrmType = DrmType.NONE
    var drmLicenseUri: String? = null
    var drmHeaders: Map<String, String>? = null
    var contentHeaders: Map<String, String>? = null
    /**
     * Starts at -1, and no code in this class sets any other value.
     */
    var startPosition: Long = -1
    var isAutoPlay: Boolean = true
        private set
    /**
     * The private setter only stops callers from swapping the map itself. Anyone holding the
     * reference can still put or remove entries.
     */
    var captionUris: HashMap<String, String> = hashMapOf()
        private set
    var thumbnailBytes: ByteArray? = null
        private set
    private var fetchAdUri: String? = null
    private var fetchAdDelay: Long? = null
    var isVr360: Boolean = false
        private set
    var customResourceProvider: CustomResourceProvider? = null
        private set
    var drmSessionManager: DrmSessionManager? = null
        private set
    var isLimitAdTracking: Boolean = false
    var advertisingId: String? = null
    var isTimeTokenized: Boolean = false
        private set
    var isOffline: Boolean = false
        private set
    var isChildProtection: Boolean = false
        private set
    var dataSource: DataSource.Factory? = null
        private set
    var playerSessionId: String? = null
    val defaultQuality: AviaTrack.Quality? = null
    var mediaTracks: List<MediaTrack>? = null
        private set

    /**
     * Prints a fixed thumbnailUri=null rather than the thumbnailBytes field, and leaves out
     * isOffline, defaultQuality and mediaTracks.
     */
    override fun toString(): String {
        return "AviaBaseResourceConfiguration(" +
            "id=$resourceId, " +
            "contentId=$contentId, " +
            "title=$title, " +
            "type=$contentType, " +
            "uri=$uri, " +
            "drmType=$drmType, " +
            "drmLicenseUri=$drmLicenseUri, " +
            "drmHeaders=$drmHeaders, " +
            "contentHeaders=$contentHeaders, " +
            "startPosition=$startPosition, " +
            "isAutoPlay=$isAutoPlay, " +
            "captionUris=$captionUris, " +
            "thumbnailUri=null, " +
            "fetchAdUri=$fetchAdUri, " +
            "fetchAdDelay=$fetchAdDelay, " +
            "isVr360=$isVr360, " +
            "customResourceProvider=$customResourceProvider, " +
            "drmSessionManager=$drmSessionManager, " +
            "isLimitAdTracking=$isLimitAdTracking, " +
            "advertisingId=$advertisingId, " +
            "isTimeTokenized=$isTimeTokenized, " +
            "isChildProtection=$isChildProtection, " +
            "dataSource=$dataSource, " +
            "playerSessionId=$playerSessionId" +
            ")"
    }
}
