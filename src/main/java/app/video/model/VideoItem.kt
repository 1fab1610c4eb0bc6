/*
 * Abstract stored video item holding text, URLs, tracking ids, publish time, order and access
 * fields, from which the analytics helpers and access labels are computed. It implements
 * ContentItemBase's id and order hooks and the setter half of PlaybackAccess, leaving the stream
 * URL, live title and DAI flag to subclasses. Explicit Java-style getters and setters sit beside
 * the Kotlin properties. The JvmName renames keep the generated property accessors from clashing
 * with those explicit methods on the JVM.
 */
package app.video.model

import java.util.Objects

abstract class VideoItem(
    override var _objBoxId: Long = 0L,
    var id: String = "",

    @get:JvmName("headlineValue") @set:JvmName("headlineAssign") var headline: String = "",
    @get:JvmName("shortHeadlineValue") var shortHeadline: String = "",
    @get:JvmName("descriptionValue") var description: String = "",
    @get:JvmName("urlValue") @set:JvmName("urlAssign") var url: String = "",

    @get:JvmName("trackingIdValue") @set:JvmName("trackingIdAssign") var trackingId: String = "",
    @get:JvmName("viacomContentIdValue") var viacomContentId: String = "",

    @get:JvmName("thumbnailValue") @set:JvmName("thumbnailAssign") var thumbnail: String = "",
    @get:JvmName("publishedDateValue") var publishedDate: Long = -1L,
    @get:JvmName("titleValue") var title: String = "",

    @set:JvmName("requiresPrerollAssign") var requiresPreroll: Boolean = false

    , private var ppEssentialsPlaybackAllowed: Boolean? = null
    , private var ppPremiumPlaybackAllowed: Boolean? = null

    , @set:JvmName("restrictedAssign") var restricted: Boolean = false
    , var order: Int = -1,

    @get:JvmName("authenticationValue") @set:JvmName("authenticationAssign") var authentication: List<String> = emptyList<String>(),
    @get:JvmName("networkValue") @set:JvmName("networkAssign") var network: String = "",
    @get:JvmName("playbackTypeValue") var playbackType: String = ""

) : ContentItemBase() ,
    PlaybackAccess
{

    /** True while the item plays on a cast device rather than locally (not stored). */
    @Transient var isCasting: Boolean = false

    override fun getObjBoxId(): Long {
        return _objBoxId
    }

    override fun setObjBoxId(objBoxId: Long) {
        _objBoxId = objBoxId
    }

    override fun contentId(): String = this.id

    // This is open so subclasses can extend how the id is set; contentId() and equality read the
    // id this writes.
    open fun setContentId(id: String) {
        this.id = id
    }

    override fun sortOrder(): Int = this.order


    // Compares the display and tracking fields, then defers to ContentItemBase for the id and sort
    // order. Because the type test only requires VideoItem, items of different subclasses can be
    // equal.
    override fun equals(other: Any?): Boolean {
        if (this===other) return true
        if (other !is VideoItem) return false
        if (thumbnail != other.thumbnail) return false
        if (headline != other.headline) return false
        if (shortHeadline != other.shortHeadline) return false
        if (description != other.description) return false
        if (url != other.url) return false
        if (trackingId != other.trackingId) return false
        if (requiresPreroll != other.requiresPreroll) return false
        // Goes through isRestricted(), so a subclass override of that method decides this part of
        // equality.
        if (isRestricted() != other.isRestricted()) return false
        if (viacomContentId != other.viacomContentId) return false
        return super.equals(other)
    }

    // Every hashed field is also compared in equals, so equal items always hash alike.
    // shortHeadline and the restriction flag are compared but left out of the hash.
    override fun hashCode(): Int = Objects.hash(
        contentId()
        , headline
        , description
        , thumbnail
        , url
        , trackingId
        , requiresPreroll
        , sortOrder()
        , viacomContentId
    )


    // Defaults to -1; VideoAnalytics treats the value as epoch seconds.
    fun getPublishedDate(): Long {
        return this.publishedDate
    }

    fun isRequiresPreroll(): Boolean {
        return this.requiresPreroll
    }

    open fun isRestricted(): Boolean {
        return this.restricted
    }

    fun getDescription(): String {
        return this.description
    }

    fun getHeadline(): String {
        return this.headline
    }

    // This is open so subclasses can supply a network other than the stored one; the page-name and
    // title checks in VideoAnalytics call it.
    open fun getNetwork(): String? {
        return this.network
    }

    open fun getPlaybackType(): String? {
        return this.playbackType
    }

    fun getPpEssentialsPlaybackAllowed(): Boolean? {
        return this.ppEssentialsPlaybackAllowed
    }

    fun getPpPremiumPlaybackAllowed(): Boolean? {
        return this.ppPremiumPlaybackAllowed
    }

    fun getShortHeadline(): String? {
        return this.shortHeadline
    }

    fun getThumbnail(): String? {
        return this.thumbnail
    }

    fun getTitle(): String? {
        return this.title
    }

    fun getTrackingId(): String {
        return this.trackingId
    }

    fun getUrl(): String? {
        return this.url
    }

    fun getViacomContentId(): String? {
        return this.viacomContentId
    }

    fun setHeadline(headline: String) {
        this.headline = headline
    }

    override fun setNetwork(network: String) {
        this.network = network
    }

    fun setRequiresPreroll(requiresPreroll: Boolean) {
        this.requiresPreroll = requiresPreroll
    }

    override fun setRestricted(restricted: Boolean) {
        this.restricted = restricted
    }

    fun setThumbnail(thumbnail: String) {
        this.thumbnail = thumbnail
    }

    fun setTrackingId(trackingId: String) {
        this.trackingId = trackingId
    }

    fun setUrl(url: String) {
        this.url = url
    }


    // This is open like getNetwork; SubscriptionLabels reads this list for the tier label.
    open fun getAuthentication(): List<String> {
        return this.authentication
    }

    override fun setAuthentication(authentication: List<String>) {
        this.authentication = authentication
    }

    // Uses isRestricted() rather than the field, so the output matches what equals compares.
    override fun toString(): String {
        return "${this.javaClass.simpleName} id=${contentId()}" +
            " headline=$headline description=$description url=$url requiresPreroll=$requiresPreroll restricted=${isRestricted()}"
    }

}
