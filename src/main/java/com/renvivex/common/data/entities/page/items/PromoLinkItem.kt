/*
 * Holds a promo link entry that ObjectBox stores, with display text, links, an order, a start time
 * and optional tag fields. It plugs into the shared content model by returning its id and order
 * through the ContentItemBase overrides, and it links to its Channel through a ToOne relation.
 */
package com.renvivex.common.data.entities.page.items

import com.renvivex.common.data.entities.page.Channel
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne
import app.video.model.ContentItemBase

@Entity
data class PromoLinkItem(
    override var _objBoxId: Long = 0,
    var id: String = "",
    var thumbnail: String = "",
    var url: String = "",
    var headline: String = "",
    var description: String = "",
    var order: Int = 0,
    var secondaryUrl: String = "",
    var startDateTime: Long = -1,
    var gameId: String = "",
    var tagId: String? = "",
    var tagKey: String? = "",
    var tagType: String? = "",
) : ContentItemBase() {
    @JvmField
    @Transient
    var __boxStore: io.objectbox.BoxStore? = null

    val parentChannel: ToOne<Channel> = ToOne(this, PromoLinkItemEntityInfo.channelRelation)

    override fun contentId(): String = id

    override fun sortOrder(): Int = order

    /**
     * Returns the parentChannel relation object itself, so setting or reading the target through
     * either name reaches the same Channel.
     */
    override val channel: ToOne<Channel> get() = parentChannel
}
