/*
 * Persists a DVR segment as an ObjectBox entity that is both a VideoItem and a MovieItem. Most
 * constructor arguments go straight to the VideoItem superclass. Duration, label and slug are kept
 * as its own properties, and network name, logo and DAI flag back the MovieItem overrides. The
 * owning Channel is linked through a ToOne relation exposed as channel, and equality adds the
 * DVR-specific fields to the superclass check.
 */
package com.renvivex.common.data.entities.page.items

import app.video.model.MovieItem
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.Channel
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne
import java.util.Objects

@Entity
class DvrSegmentItem(
    publishDate: Long = -1,
    var durationAsSeconds: Int = 0,
    var durationLabel: String = "",
    var dvrSlug: String = "",
    _objBoxId: Long = 0, id: String = "",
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
    authentication: ArrayList<String> = arrayListOf(),
    network: String = "",
    playbackType: String = "",
    title: String = "",
    networkName: String = "",
    networkLogo: String = "",
    cellNetworkLogo: String = "",
    requiresDai: Boolean = false,
) : VideoItem(
    _objBoxId,
    id,
    headline,
    shortHeadline,
    description,
    url,
    trackingId,
    viacomContentId,
    thumbnail,
    publishDate,
    title,
    requiresPreroll,
    restricted = restricted,
    order = order,
    authentication = authentication,
    network = network,
    playbackType = playbackType
), MovieItem {
    @JvmField
    @Transient
    var __boxStore: io.objectbox.BoxStore? = null

    override val networkName: String = networkName
    override val networkLogo: String = networkLogo
    val cellNetworkLogo = cellNetworkLogo
    override val requiresDai: Boolean = requiresDai

    var parentChannel: ToOne<Channel> = ToOne(this, DvrSegmentItemInfo.channelRelation)
    override val channel: ToOne<Channel>
        get() = parentChannel

    /**
     * videoUrl returns the network logo value and liveTitle returns the network name, so these
     * MovieItem members follow those constructor arguments.
     */
    override val videoUrl: String get() = networkLogo
    override val isDai: Boolean get() = requiresDai
    override val liveTitle: String get() = networkName

    /**
     * For another DvrSegmentItem, a differing published date, duration, label or slug returns
     * false early; if all four match, or the other object is of another type, the superclass
     * decides.
     */
    override fun equals(other: Any?): Boolean {
        if (other is DvrSegmentItem){
            if (publishedDate != other.publishedDate) return false
            if (durationAsSeconds != other.durationAsSeconds) return false
            if (durationLabel != other.durationLabel) return false
            if (dvrSlug != other.dvrSlug) return false
        }
        return super.equals(other)
    }

    /**
     * Combines the superclass hash with the same four fields that equals compares.
     */
    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(),publishedDate,durationAsSeconds,durationLabel,
            dvrSlug)
    }
}
