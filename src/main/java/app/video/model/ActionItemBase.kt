/*
 * Maps ContentItemBase's contentId(), sortOrder() and channel onto three abstract properties. A
 * subclass therefore only declares id, order and parentChannel, and the action tile sorts and
 * resolves its channel like any other item.
 */
package app.video.model

import com.renvivex.common.data.entities.page.Channel
import io.objectbox.relation.ToOne

/**
 * A tile that performs an action (sign in, show info, toggle) instead of playing a video; it is
 * ordered in its channel like the other items.
 */
abstract class ActionItemBase : ContentItemBase() {
    abstract val id: String
    abstract val order: Int
    abstract val parentChannel: ToOne<Channel>

    override fun contentId(): String = id

    override fun sortOrder(): Int = order

    override val channel: ToOne<Channel>
        get() = parentChannel
}
