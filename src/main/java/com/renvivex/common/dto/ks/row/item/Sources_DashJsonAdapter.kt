/*
 * Converts a Sources.Dash to and from a JSON object that holds one "url" string. Any other key on
 * input is skipped, and output always writes "url". fromJson assigns url only when the key
 * occurred, so an absent key leaves the null default. toJson rejects a null Sources.Dash with a
 * NullPointerException.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Sources_DashJsonAdapter(moshi: Moshi) : JsonAdapter<Sources.Dash>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): Sources.Dash {
        var url: String? = null
        var url_set: Int = 0
        // beginObject requires an object start as the next token, so a JSON string or array here
        // makes Moshi throw a JsonDataException instead of returning an empty Dash.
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
        val dash = Sources.Dash()
        if (url_set != 0) {
            dash.url = url
        }
        return dash
    }

    override fun toJson(writer: JsonWriter, value_: Sources.Dash?) {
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
        // 34 = 21 + 12 for "Sources.Dash" + 1.
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("Sources.Dash").append(')').toString()
    }
}
