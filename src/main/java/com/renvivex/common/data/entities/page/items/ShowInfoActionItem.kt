/*
 * Holds an action entry with a label and a content URL that ObjectBox persists, and links it to
 * its owning Channel through a ToOne relation.
 */
package com.renvivex.common.data.entities.page.items

import com.renvivex.common.data.entities.page.Channel
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne
import app.video.model.ActionItemBase

@Entity
data class ShowInfoActionItem(
    override var _objBoxId: Long = 0,
    override val id: String = "",
    override val order: Int = 0,
    val label: String = "",
    val contentUrl: String = "",
) : ActionItemBase() {
    @JvmField
    @Transient
    var __boxStore: io.objectbox.BoxStore? = null

    override val parentChannel: ToOne<Channel> = ToOne(this, ShowInfoActionItemEntityInfo.channelRelation)
}
