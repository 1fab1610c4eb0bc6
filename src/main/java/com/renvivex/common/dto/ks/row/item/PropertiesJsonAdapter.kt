/*
 * Converts between a JSON object and a Properties instance through its two string properties,
 * gameId and type. fromJson walks the object's keys against a fixed option table and holds each
 * recognised value in a local, with a flag that marks the key as seen. It skips every other key
 * and builds Properties only after the closing brace, copying in just the flagged values. toJson
 * always writes both keys, gameId first, through the one string adapter.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<Properties>() {
    /**
     * The when branches in fromJson match on positions in this list, so "gameId" is 0 and "type"
     * is 1; reordering it without renumbering the branches would swap the two fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gameId", "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "gameId")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): Properties {
        var gameId: String? = null
        var type: String? = null
        var gameId_set: Int = 0
        var type_set: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    gameId = this.stringAdapter.fromJson(reader)
                    gameId_set = 1
                }
                1 -> {
                    type = this.stringAdapter.fromJson(reader)
                    type_set = 1
                }
                -1 -> {
                    reader.skipName()
                    // selectName returns -1 for a name outside options and leaves that name
                    // unread, so skipName must run before skipValue drops the value, whether plain
                    // or nested.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val properties = Properties()
        // A key absent from the input leaves the property at whatever Properties() gives it; when
        // a key repeats, the last value read wins.
        if (gameId_set != 0) {
            properties.gameId = gameId
        }
        if (type_set != 0) {
            properties.type = type
        }
        return properties
    }

    override fun toJson(writer: JsonWriter, value_: Properties?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("gameId")
            this.stringAdapter.toJson(writer, value_.gameId)
            writer.name("type")
            this.stringAdapter.toJson(writer, value_.type)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // Capacity 32 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 10 for "Properties" and 1 for the closing parenthesis.
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("Properties").append(')').toString()
    }
}
