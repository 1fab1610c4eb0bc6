/*
 * Stored menu tile with names, artwork URLs, a tag key and an order. It builds on ContentItemBase,
 * so its id and order feed the shared equality and sort hooks. The ObjectBox id lives in the
 * constructor-backed _objBoxId and is exposed through the overridden accessors. Its getters return
 * the private fields with nullable types, although the fields themselves are non-null Strings.
 */
package app.video.model

import java.util.Objects

abstract class MenuTile(
    override var _objBoxId: Long = 0L,
    var id: String = "",

    private var name: String = "",
    private var displayName: String = "",

    private var rolloverAnimationJsonUrl: String = "",

    private var thumbnailUrl: String = "",
    private var thumbnailActiveUrl: String = "",

    private var tagKey: String = "",

    var order: Int = 0
) : ContentItemBase() {

    override fun getObjBoxId(): Long {
        return _objBoxId
    }

    override fun setObjBoxId(objBoxId: Long) {
        _objBoxId = objBoxId
    }

    override fun contentId(): String = this.id

    override fun sortOrder(): Int = this.order

    override fun equals(other: Any?): Boolean {
        if (this===other) return true
        if (other !is MenuTile) return false
        // The runtime class must also match, so two different MenuTile subclasses are never equal,
        // even with identical fields.
        if (javaClass!=other.javaClass) return false
        if (contentId() != other.contentId()) return false
        if (name != other.name) return false
        if (displayName != other.displayName) return false
        if (rolloverAnimationJsonUrl != other.rolloverAnimationJsonUrl) return false
        if (tagKey != other.tagKey) return false
        if (sortOrder() != other.sortOrder()) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        return true
    }

    /**
     * The hash uses only the id, which equals requires to match, so equal tiles share a hash.
     */
    override fun hashCode(): Int = Objects.hash(contentId())


    fun getDisplayName(): String? {
        return this.displayName
    }

    fun getName(): String? {
        return this.name
    }

    fun getRolloverAnimationJsonUrl(): String? {
        return this.rolloverAnimationJsonUrl
    }

    fun getTagKey(): String? {
        return this.tagKey
    }

    fun getThumbnailActiveUrl(): String? {
        return this.thumbnailActiveUrl
    }

    fun getThumbnailUrl(): String? {
        return this.thumbnailUrl
    }

}
