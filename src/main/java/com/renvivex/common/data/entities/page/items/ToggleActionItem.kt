/*
 * Holds a toggle action entry that carries only an id and an order. ObjectBox persists it and ties
 * it to its Channel through a ToOne relation.
 */
package com.renvivex.common.data.entities.page.items

import com.renvivex.common.data.entities.page.Channel
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne
import app.video.model.ActionItemBase

@Entity
data class ToggleActionItem(
    override var _objBoxId: Long = 0,
    override val id: String = "",
    override val order: Int = 0,
) : ActionItemBase() {
    @JvmField
    @Transient
    var __boxStore: io.objectbox.BoxStore? = null

    /**
     * The channelRelation info from ToggleActionItemEntityInfo tells this ToOne which stored
     * target id it reads and writes.
     */
    override val parentChannel: ToOne<Channel> = ToOne(this, ToggleActionItemEntityInfo.channelRelation)
}
