/*
 * Converts a Sources.Hls to and from a JSON object whose one recognised key is "url". Unrecognised
 * keys are skipped on input, and "url" is always written on output. A url key that appears more
 * than once keeps the last value. A missing key leaves url at its null default.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Sources_HlsJsonAdapter(moshi: Moshi) : JsonAdapter<Sources.Hls>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): Sources.Hls {
        var url: String? = null
        var url_set: Int = 0
        // The next token must open an object; anything else makes beginObject throw rather than
        // yield an empty Hls.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = this.stringAdapter.fromJson(reader)
                    url_set = 1
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val hls = Sources.Hls()
        if (url_set != 0) {
            hls.url = url
        }
        return hls
    }

    override fun toJson(writer: JsonWriter, value_: Sources.Hls?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("url")
            this.stringAdapter.toJson(writer, value_.url)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 33 = 21 + 11 for "Sources.Hls" + 1.
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("Sources.Hls").append(')').toString()
    }
}
