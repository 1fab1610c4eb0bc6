/*
 * Stores a MenuTile as an ObjectBox entity, passing every constructor argument straight to the
 * MenuTile superclass. The entity adds a to-one link to its owning Channel, built on the generated
 * channelRelation. The inherited channel property is overridden to return that link, so code that
 * works with MenuTile reaches the persisted relation without knowing the entity type.
 */
package com.renvivex.common.data.entities.page.items

import app.video.model.MenuTile
import com.renvivex.common.data.entities.page.Channel
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne

@Entity
class CircleTagItem(
    _objBoxId: Long = 0, id: String = "",
    name: String = "",
    displayName: String = "",
    rolloverAnimationJsonUrl: String = "",
    thumbnailUrl: String = "",
    thumbnailActiveUrl: String = "", tagKey: String = "",
    order: Int = 0
) : MenuTile(
    _objBoxId,
    id,
    name,
    displayName,
    rolloverAnimationJsonUrl,
    thumbnailUrl,
    thumbnailActiveUrl,
    tagKey,
    order
) {
    @JvmField
    @Transient
    var __boxStore: io.objectbox.BoxStore? = null

    var parentChannel: ToOne<Channel> = ToOne(this, CircleTagItemInfo.channelRelation)

    /**
     * Returns the same ToOne instance on every read, so changes made through channel act on
     * parentChannel.
     */
    override val channel: ToOne<Channel> get() = parentChannel
}
