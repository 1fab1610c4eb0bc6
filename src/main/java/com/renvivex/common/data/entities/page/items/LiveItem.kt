/*
 * Models a live stream entry stored with ObjectBox, extending VideoItem with ad-insertion
 * settings, event timing and status, and optional highlights. The eventStatus string drives its
 * behaviour: liveId returns it, the pre and upcoming checks compare against it, and activeVideo
 * uses it to choose the pre-event item, the in-memory post-event video or this item itself.
 * activateIfStarted moves a "pre" item to "active" once its start second has passed, which changes
 * what activeVideo returns.
 */
package com.renvivex.common.data.entities.page.items

import com.renvivex.common.data.entities.page.Channel
import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne
import java.util.Objects
import app.video.model.HighlightsHolder
import app.video.model.LiveItemHandler
import app.video.model.VideoItem

/**
 * Every constructor parameter has a default, so an instance can be created with no arguments.
 */
@Entity
class LiveItem(
        objBoxId: Long = 0,
        val daiAPIKey: String = "",
        val daiId: String = "",
        val daiOv: String = "",
        val daiOt: String = "",
        val daiApto: Int = -1,
        val daiCsid: String = "",
        private val requiresDai: Boolean = false,
        private val autoplay: Boolean = false,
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
        authentication: List<String> = ArrayList(),
        network: String = "",
        playbackType: String = "",
        title: String = "",
        ppEssentialsPlaybackAllowed: Boolean = false,
        ppPremiumPlaybackAllowed: Boolean = false,
        var eventStart: Long = 0,
        var eventStatus: String = "", // e.g. "pre", "post", "upcoming" or "active"
        var postEventVideoId: String = "",
        var preEventVideo: LiveItem? = null,
        @Transient
        var postEventVideo: VideoItem? = null,
        val prefix: String = "",
        val upcomingEventImage: String = "",
        private val networkName: String = "",
        private val networkLogo: String = "",
        val cellNetworkLogo: String = "",
        val segmentTitle: String = "",
        val classification: String = "live",
        private val isDvr: Boolean = false,
        val gameId: String = "",
        var playback: String = "",
        override var highlights: Highlights? = null,
) : VideoItem(
        id = id,
        _objBoxId = objBoxId,
        headline = headline,
        shortHeadline = shortHeadline,
        description = description,
        url = url,
        trackingId = trackingId,
        viacomContentId = viacomContentId,
        thumbnail = thumbnail,
        restricted = restricted,
        requiresPreroll = requiresPreroll,
        order = order,
        authentication = authentication,
        network = network,
        playbackType = playbackType,
        title = title,
        ppEssentialsPlaybackAllowed = ppEssentialsPlaybackAllowed,
        ppPremiumPlaybackAllowed = ppPremiumPlaybackAllowed
),
        LiveItemHandler, HighlightsHolder {
        // Store reference used with the channel relation; @Transient keeps it out of the persisted
        // columns.
        @JvmField
        @Transient
        var __boxStore: BoxStore? = null

        // Kept private and reached only through the channel override declared by the parent type.
        private val parentChannel = ToOne<Channel>(this, LiveItemEntityInfo.channelRelation)

        override val channel: ToOne<Channel>
                get() = parentChannel

        // Chooses by eventStatus: "pre" yields preEventVideo and "post" yields postEventVideo, and
        // either may be null. Any other status, such as "active" or "upcoming", yields this item.
        val activeVideo: VideoItem?
                get() = when (liveId) {
                        "pre" -> preEventVideo
                        "post" -> postEventVideo
                        else -> this
                }

        fun isAutoplay(): Boolean = autoplay

        fun isDvr(): Boolean = isDvr

        fun isPreEvent(): Boolean = "pre" == liveId

        fun isUpcoming(): Boolean = liveId == "upcoming"

        override val isDai: Boolean get() = requiresDai

        // Every status check in this class reads liveId, so they all follow eventStatus.
        override val liveId: String get() = eventStatus

        override var liveTitle: String
                get() = networkName
                set(value) {
                        this.eventStatus = value
                }

        override val videoUrl: String get() = networkLogo

        // Marks a pre-event item as active once its start time has been reached
        fun activateIfStarted(currentTimeAsSeconds: Long) {
                if ("pre" == liveId) {
                        // The range 1..now excludes an unset start of 0 and any future start. For
                        // example, eventStart 100 with currentTimeAsSeconds 150 activates, while
                        // eventStart 0 never does.
                        if (eventStart in 1..currentTimeAsSeconds) {
                                // The liveTitle setter stores into eventStatus, so afterwards
                                // liveId reads "active", isPreEvent becomes false and activeVideo
                                // returns this item.
                                liveTitle = "active"
                        }
                }
        }

        override fun setLiveItemId(objBoxId: Long) {
                eventStart = objBoxId
        }

        override fun setLiveItem(preEventLiveItem: LiveItem?) {
                preEventVideo = preEventLiveItem
        }

        override fun setStreamUrl(streamUrl: String) {
                postEventVideoId = streamUrl
        }


        override fun equals(other: Any?): Boolean {
                // When the other object is a LiveItem, each listed field must match. Once they all
                // match, or for any other type, the result is whatever super.equals decides.
                if (other is LiveItem) {
                        if (daiAPIKey != other.daiAPIKey) return false
                        if (daiId != other.daiId) return false
                        if (daiOt != other.daiOt) return false
                        if (daiOv != other.daiOv) return false
                        if (daiCsid != other.daiCsid) return false
                        if (isDai != other.isDai) return false
                        if (liveTitle != other.liveTitle) return false
                        if (videoUrl != other.videoUrl) return false
                        if (cellNetworkLogo != other.cellNetworkLogo) return false
                        if (segmentTitle != other.segmentTitle) return false
                        if (autoplay != other.autoplay) return false
                        if (liveId != other.liveId) return false
                        if (eventStart != other.eventStart) return false
                        if (isDvr != other.isDvr) return false
                        if (highlights != other.highlights) return false
                }
                return super.equals(other)
        }

        // Hashes only fields that equals also compares, plus super.hashCode, so items that are
        // equal here get the same hash as long as the parent class's pair agrees.
        override fun hashCode(): Int = Objects.hash(
                super.hashCode(),
                daiAPIKey,
                daiId,
                daiOt,
                daiOv,
                isDai,
                liveTitle,
                videoUrl,
                cellNetworkLogo,
                autoplay
        )
}
