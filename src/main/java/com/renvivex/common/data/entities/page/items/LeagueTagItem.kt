/*
 * Declares an ObjectBox entity for a league tag tile. It extends MenuTile with two abbreviation
 * fields and links to its owning Channel through a to-one relation that is exposed as the channel
 * override.
 */
package com.renvivex.common.data.entities.page.items

import com.renvivex.common.data.entities.page.Channel
import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne
import app.video.model.MenuTile

@Entity
class LeagueTagItem(
    objBoxId: Long = 0,
    id: String = "",
    name: String = "",
    displayName: String = "",
    rolloverAnimationJsonUrl: String = "",
    thumbnailUrl: String = "",
    tagKey: String = "",
    val abbreviation: String = "",
    val displayAbbreviation: String = "",
    order: Int = 0,
) : MenuTile(objBoxId, id, name, displayName, rolloverAnimationJsonUrl, thumbnailUrl, tagKey = tagKey, order = order) {
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    /**
     * Created with this entity as the owner and LeagueTagItemInfo.channelRelation as the relation.
     */
    val parentChannel = ToOne<Channel>(this, LeagueTagItemInfo.channelRelation)

    override val channel: ToOne<Channel>
        get() = parentChannel
}
