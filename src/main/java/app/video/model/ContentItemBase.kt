/*
 * Base for stored content items. Subclasses supply an id, a sort order and an ObjectBox ToOne
 * channel link, and equality is defined on the id plus the sort order.
 */
package app.video.model

import database.BaseEntity as PersistedEntity
import com.renvivex.common.data.entities.page.Channel
import io.objectbox.relation.ToOne
import java.util.Objects

abstract class ContentItemBase : PersistedEntity() {
    abstract fun contentId(): String
    val contentId: String get() = contentId()
    abstract fun sortOrder(): Int
    abstract val channel: ToOne<Channel>
    fun channel(): ToOne<Channel>? = channel
    val internalChannel: ToOne<Channel> get() = channel

    override fun equals(other: Any?): Boolean {
        if (this===other) return true
        if (other !is ContentItemBase) return false
        if (contentId() != other.contentId()) return false
        return sortOrder() == other.sortOrder()
    }

    /**
     * Hashes only the id, which equals also compares, so equal items always share a hash; items
     * that differ only in order share a hash but are not equal.
     */
    override fun hashCode(): Int = Objects.hash(contentId())

}
