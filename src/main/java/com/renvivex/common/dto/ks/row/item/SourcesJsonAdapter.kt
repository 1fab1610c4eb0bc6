/*
 * Maps a JSON object with optional "dash" and "hls" members to a Sources instance and back. Each
 * nested object goes to the adapter that Moshi supplies for Sources.Dash or Sources.Hls. The read
 * path first collects both values and their set flags, and it builds Sources only after the
 * closing brace, so a failure partway through throws before any instance exists. The write path
 * always emits dash before hls.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SourcesJsonAdapter(moshi: Moshi) : JsonAdapter<Sources>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dash", "hls")

    private val dashAdapter: JsonAdapter<Sources.Dash> =
        moshi.adapter(Sources.Dash::class.java, emptySet(), "dash")
    private val hlsAdapter: JsonAdapter<Sources.Hls> =
        moshi.adapter(Sources.Hls::class.java, emptySet(), "hls")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): Sources {
        var dash: Sources.Dash? = null
        var hls: Sources.Hls? = null
        var dash_set: Int = 0
        var hls_set: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch 0 is "dash" and 1 is "hls", following the options order. Any other key, such
            // as "mp4", falls to -1 and is skipped together with its whole value.
            when (reader.selectName(options)) {
                0 -> {
                    dash = this.dashAdapter.fromJson(reader)
                    dash_set = 1
                }
                1 -> {
                    hls = this.hlsAdapter.fromJson(reader)
                    hls_set = 1
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val sources = Sources()
        if (dash_set != 0) {
            sources.dash = dash
        }
        if (hls_set != 0) {
            sources.hls = hls
        }
        return sources
    }

    override fun toJson(writer: JsonWriter, value_: Sources?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("dash")
            this.dashAdapter.toJson(writer, value_.dash)
            writer.name("hls")
            this.hlsAdapter.toJson(writer, value_.hls)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 29 = 21 + 7 for "Sources" + 1.
        return StringBuilder(29).append("GeneratedJsonAdapter(").append("Sources").append(')').toString()
    }
}
