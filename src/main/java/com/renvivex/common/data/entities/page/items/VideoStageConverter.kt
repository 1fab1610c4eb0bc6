/*
 * Translates a LiveItem to and from a JSON string so ObjectBox can keep it in a single string
 * column. convertToDatabaseValue copies the item into an EventStageVideo and serializes it.
 * convertToEntityProperty parses that JSON back and rebuilds a LiveItem. Both directions share one
 * Moshi adapter, and each logs any exception and returns null instead of throwing.
 */
package com.renvivex.common.data.entities.page.items

import com.renvivex.common.dto.ks.row.item.Sources
import app.json2.MoshiProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import io.objectbox.converter.PropertyConverter
import logging.Logger

class VideoStageConverter : PropertyConverter<LiveItem, String?> {

    private val jsonAdapter: JsonAdapter<EventStageVideo> =
        MoshiProvider.moshi.adapter(EventStageVideo::class.java)

    /**
     * JSON shape of the stored column. Every field is nullable except daiApto, whose -1 default is
     * what an absent daiApto key decodes to.
     */
    @JsonClass(generateAdapter = true)
    data class EventStageVideo(
        var thumbnail: String? = null,
        var playback: String? = null,
        var trackingId: String? = null,
        var useDai: Boolean? = null,
        var viacomContentId: String? = null,
        var daiApiKey: String? = null,
        var daiId: String? = null,
        var daiOt: String? = null,
        var daiApto: Int = -1,
        var sources: Sources? = null,
        var url: String? = null,
        var network: String? = null,
        var requiresPreroll: Boolean? = null,
        var authentication: List<String>? = null,
        var headline: String? = null
    )

    /**
     * Returns null for a null or blank column, a literal JSON null, or any parse failure,
     * including an explicit null daiApto. Otherwise null strings become empty, null booleans
     * become false and a null list becomes empty. sources is dropped, and playbackType is always
     * "live" because it is never stored.
     */
    override fun convertToEntityProperty(databaseValue: String?): LiveItem? {
        if (databaseValue.isNullOrBlank()) {
            return null
        }
        var video: LiveItem?
        try {
            val eventStageVideo = jsonAdapter.fromJson(databaseValue)
            video = eventStageVideo?.let {
                LiveItem(
                    trackingId = it.trackingId.orEmpty(),
                    viacomContentId = it.viacomContentId.orEmpty(),
                    url = it.url.orEmpty(),
                    daiId = it.daiId.orEmpty(),
                    daiOt = it.daiOt.orEmpty(),
                    daiApto = it.daiApto,
                    playback = it.playback.orEmpty(),
                    daiAPIKey = it.daiApiKey.orEmpty(),
                    network = it.network.orEmpty(),
                    requiresPreroll = it.requiresPreroll ?: false,
                    headline = it.headline.orEmpty(),
                    thumbnail = it.thumbnail.orEmpty(),
                    requiresDai = it.useDai ?: false,
                    authentication = it.authentication ?: listOf(),
                    playbackType = "live"
                )
            }
        } catch (e: Exception) {
            Logger.instance.error(e, "Error converting property from db entry")
            video = null
        }
        return video
    }

    override fun convertToDatabaseValue(entityProperty: LiveItem?): String? {

        if (entityProperty == null) {
            return null
        }

        // sources is left at its default
        val videoStage = entityProperty.run {
            // useDai is filled from isDai, and on read it comes back as LiveItem.requiresDai.
            EventStageVideo(
                trackingId =trackingId,
                viacomContentId=viacomContentId,
                playback=playback,
                thumbnail=thumbnail,
                url=url,
                useDai = isDai,
                daiApiKey = daiAPIKey,
                daiOt = daiOt,
                daiId = daiId,
                daiApto = daiApto,
                network = network,
                requiresPreroll = requiresPreroll,
                authentication = authentication,
                headline = headline
            )
        }
        // Serialization errors are logged and turned into null, so a failed write stores null
        // rather than throwing into ObjectBox.
        return try {
            jsonAdapter.toJson(videoStage)
        } catch (e: Exception) {
            Logger.instance.error(e, "Error converting property from db entry")
            null
        }
    }

}
