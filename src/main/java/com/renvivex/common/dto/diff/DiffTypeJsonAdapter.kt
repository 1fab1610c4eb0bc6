/*
 * Reads and writes DiffType as a flat JSON object of five string keys for Moshi. fromJson passes
 * each known key through a single shared string adapter and skips any other key along with its
 * value. It then copies only the keys it saw onto a fresh DiffType. toJson writes all five keys in
 * a fixed order. Each entry of a Diff's data list goes through this adapter.
 */
package com.renvivex.common.dto.diff

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class DiffTypeJsonAdapter(moshi: Moshi) : JsonAdapter<DiffType>() {
    /**
     * The positions here are the indices tested in fromJson: id is 0, slug 1, title 2, token 3 and
     * type 4. If this list is reordered without also reordering the branches, values land in the
     * wrong properties.
     */
    private val options = JsonReader.Options.of("id", "slug", "title", "token", "type")

    /**
     * All five properties share this one adapter, and the "id" argument only labels it.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "id")

    override fun toString(): String {
        return "GeneratedJsonAdapter(DiffType)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DiffType {
        reader.beginObject()
        var idSet = 0
        var slugSet = 0
        var titleSet = 0
        var tokenSet = 0
        var typeSet = 0
        var id: String? = null
        var slug: String? = null
        var title: String? = null
        var token: String? = null
        var type: String? = null
        // The order of keys in the input does not matter: {"type":"x","id":"1"} sets type on index
        // 4 and then id on index 0.
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            // An unrecognised name gives -1 and is not consumed, so both its name and its value
            // are skipped before the next key is read.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index == 4) {
                                    type = stringAdapter.fromJson(reader)
                                    typeSet = 1
                                }
                            } else {
                                token = stringAdapter.fromJson(reader)
                                tokenSet = 1
                            }
                        } else {
                            title = stringAdapter.fromJson(reader)
                            titleSet = 1
                        }
                    } else {
                        slug = stringAdapter.fromJson(reader)
                        slugSet = 1
                    }
                } else {
                    id = stringAdapter.fromJson(reader)
                    idSet = 1
                }
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // Only keys that were present are copied onto the result, so an object with only a slug
        // key leaves the other four properties null.
        val result = DiffType()
        if (idSet != 0) {
            result.id = id
        }
        if (slugSet != 0) {
            result.slug = slug
        }
        if (titleSet != 0) {
            result.title = title
        }
        if (tokenSet != 0) {
            result.token = token
        }
        if (typeSet != 0) {
            result.type = type
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: DiffType?) {
        // A null DiffType is refused here; use nullSafe() to allow null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its property is null; whether such a key appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("slug")
        this.stringAdapter.toJson(writer, value_.slug)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("token")
        this.stringAdapter.toJson(writer, value_.token)
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
