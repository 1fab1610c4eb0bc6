/*
 * Declares the ObjectBox entity for a VodItem. It adds duration, network branding, game id,
 * highlights and a DAI flag on top of the shared VideoItem fields. Each item is linked to its
 * parent Channel through a ToOne relation. Several VideoItem members are overridden with values
 * from its own fields, and equality is extended with its own compared fields.
 */
package com.renvivex.common.data.entities.page.items

import com.renvivex.common.data.entities.page.Channel
import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne
import java.util.Objects
import app.video.model.HighlightsHolder
import app.video.model.VideoItem

@Entity
class VodItem(
    _objBoxId: Long = 0,
    id: String = "",
    headline: String = "",

    shortHeadline: String = "",
    description: String = "",
    url: String = "",
    trackingId: String = "",
    viacomContentId: String = "",
    thumbnail: String = "",
    requiresPreroll: Boolean = false,

    restricted: Boolean = false,
    order: Int = 0,
    publishDate: Long = -1,

    var durationAsSeconds: Int = 0,
    var durationLabel: String = "",
    authentication: ArrayList<String> = arrayListOf(),
    network: String = "",
    playbackType: String = "",
    var networkName: String = "",
    var networkLogo: String = "",
    var cellNetworkLogo: String = "",
    var gameId:String="",
    override var highlights: Highlights? = null,
    var requiresDai: Boolean = false,
    title: String=""
) : VideoItem(
    _objBoxId, id, headline, shortHeadline, description, url, trackingId, viacomContentId, thumbnail,
    publishDate, title, requiresPreroll, restricted = restricted, order = order,
    authentication = authentication, network = network, playbackType = playbackType
),
    HighlightsHolder {

    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    /**
     * The channel target is set through this ToOne, and the channel property returns this same
     * object.
     */
    var parentChannel: ToOne<Channel> = ToOne(this, VodItemInfo.channelRelation)
    override val channel: ToOne<Channel>
        get() = parentChannel

    override val videoUrl: String get() = networkLogo

    override val isDai: Boolean
        get() = requiresDai

    override val liveTitle: String get() = networkName
    /**
     * A VodItem that differs in id, duration or highlights is never equal. Every other comparison,
     * including one against another type, falls through to VideoItem.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (other is VodItem) {
            if (objBoxId != other.objBoxId ||
                durationAsSeconds != other.durationAsSeconds ||
                durationLabel != other.durationLabel ||
                highlights != other.highlights
            ) {
                return false
            }
        }
        return super.equals(other)
    }

    /**
     * Leaving highlights out keeps the hash consistent with equals, because every field hashed
     * here is also compared there.
     */
    override fun hashCode(): Int =
        Objects.hash(super.hashCode(), objBoxId, durationAsSeconds, durationLabel)
}
