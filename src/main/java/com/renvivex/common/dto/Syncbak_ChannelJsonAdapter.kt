/*
 * Reads and writes the nested channel object, whose only known key is the lower-case "name". The
 * read and write paths mirror the outer response adapter with a single field.
 */
package com.renvivex.common.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Syncbak_ChannelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Syncbak.Channel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    override fun fromJson(reader: JsonReader): Syncbak.Channel {
        var name: String? = null
        var name_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    name_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Any key other than "name" is dropped together with its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // name is set only when its key appeared, so an absent key keeps the constructor's null.
        return Syncbak.Channel().apply {
            if (name_set) {
                this.name = name
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Syncbak.Channel?) {
        // A null channel throws here unless this adapter is wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(37)
            .append("GeneratedJsonAdapter(")
            .append("Syncbak.Channel")
            .append(')')
            .toString()
}
