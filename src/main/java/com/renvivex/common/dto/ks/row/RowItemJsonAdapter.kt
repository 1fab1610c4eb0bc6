/*
 * Converts RowItem to and from JSON objects with the keys deeplink, id, promo and video. Reading
 * walks the object one key at a time and matches each name against a fixed option list. Each
 * matched value is handed to the adapter for its type, and the results are copied into a new
 * RowItem at the end. Writing emits all four keys in the same alphabetical order, passing each
 * field to its adapter whether or not it is null.
 */
package com.renvivex.common.dto.ks.row

import com.renvivex.common.dto.ks.row.item.DeepLink
import com.renvivex.common.dto.ks.row.item.Promo
import com.renvivex.common.dto.ks.row.item.Video
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RowItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RowItem>() {
    /**
     * The names are sorted alphabetically, and selectName returns a name's position in this list,
     * so the when branches in fromJson depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deeplink", "id", "promo", "video")
    private val deeplinkAdapter: JsonAdapter<DeepLink> = moshi.adapter(DeepLink::class.java, emptySet(), "deeplink")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val promoAdapter: JsonAdapter<Promo> = moshi.adapter(Promo::class.java, emptySet(), "promo")
    private val videoAdapter: JsonAdapter<Video> = moshi.adapter(Video::class.java, emptySet(), "video")

    override fun fromJson(reader: JsonReader): RowItem {
        var _reader = reader
        _reader.beginObject()
        var deeplink: DeepLink? = null
        var id: String? = null
        var promo: Promo? = null
        var video: Video? = null
        var deeplink_set = false
        var id_set = false
        var promo_set = false
        var video_set = false
        while (_reader.hasNext()) {
            // A name that is not in options yields -1 without being consumed, so that branch must
            // skip the name and then its value. A key that appears twice is read twice, and the
            // later value wins.
            when (_reader.selectName(options)) {
                0 -> {
                    deeplink = deeplinkAdapter.fromJson(_reader)
                    deeplink_set = true
                }
                1 -> {
                    id = idAdapter.fromJson(_reader)
                    id_set = true
                }
                2 -> {
                    promo = promoAdapter.fromJson(_reader)
                    promo_set = true
                }
                3 -> {
                    video = videoAdapter.fromJson(_reader)
                    video_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        val _result = RowItem()
        // Each field is copied only when its key was seen. Every RowItem field already starts
        // null, so an absent key and an explicit JSON null both leave null here.
        if (deeplink_set) {
            _result.deeplink = deeplink
        }
        if (id_set) {
            _result.id = id
        }
        if (promo_set) {
            _result.promo = promo
        }
        if (video_set) {
            _result.video = video
        }
        return _result
    }

    override fun toJson(writer: JsonWriter, value: RowItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deeplink")
        deeplinkAdapter.toJson(writer, value.deeplink)
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("promo")
        promoAdapter.toJson(writer, value.promo)
        writer.name("video")
        videoAdapter.toJson(writer, value.video)
        writer.endObject()
    }

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("RowItem").append(')')
    }
}
