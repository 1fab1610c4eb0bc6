/*
 * Holds a sign-in action entry that ObjectBox stores with a type string next to its id and order,
 * and ties it to its Channel through a ToOne relation.
 */
package com.renvivex.common.data.entities.page.items

import com.renvivex.common.data.entities.page.Channel
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne
import app.video.model.ActionItemBase

@Entity
data class SignInActionItem(
    override var _objBoxId: Long = 0,
    override val id: String = "",
    override val order: Int = 0,
    val type: String = "",
) : ActionItemBase() {
    @JvmField
    @Transient
    var __boxStore: io.objectbox.BoxStore? = null

    /**
     * Each instance builds its own relation in the initializer and owns it, so changing one item's
     * Channel never touches another item.
     */
    override val parentChannel: ToOne<Channel> = ToOne(this, SignInActionItemEntityInfo.channelRelation)
}
