/*
 * Reads and writes RowMeta as a JSON object of eight string keys. While fromJson walks the object
 * it keeps a local value and a seen flag for each key and skips keys it does not know. Only after
 * endObject does it build the RowMeta and copy the seen values into it. toJson writes all eight
 * keys in the alphabetical order of the options list, so the output has the same key order
 * whatever order the input had.
 */
package com.renvivex.common.dto.ks.row

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RowMetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RowMeta>() {
    /**
     * The order matters: index 0 is description and 7 is url, and these indices are the case
     * labels in fromJson, so inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("description", "id", "layout", "slug", "title", "token", "type", "url")
    /**
     * One String adapter serves all eight fields because they share a type; the name given here is
     * the first field's.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): RowMeta {
        var _reader = reader
        _reader.beginObject()
        var description: String? = null
        var id: String? = null
        var layout: String? = null
        var slug: String? = null
        var title: String? = null
        var token: String? = null
        var type: String? = null
        var url: String? = null
        var description_set = false
        var id_set = false
        var layout_set = false
        var slug_set = false
        var title_set = false
        var token_set = false
        var type_set = false
        var url_set = false
        while (_reader.hasNext()) {
            // For input {"url":"u","x":1}, url matches index 7, while x returns -1 and is skipped
            // together with its value, leaving only url set.
            when (_reader.selectName(options)) {
                0 -> {
                    description = stringAdapter.fromJson(_reader)
                    description_set = true
                }
                1 -> {
                    id = stringAdapter.fromJson(_reader)
                    id_set = true
                }
                2 -> {
                    layout = stringAdapter.fromJson(_reader)
                    layout_set = true
                }
                3 -> {
                    slug = stringAdapter.fromJson(_reader)
                    slug_set = true
                }
                4 -> {
                    title = stringAdapter.fromJson(_reader)
                    title_set = true
                }
                5 -> {
                    token = stringAdapter.fromJson(_reader)
                    token_set = true
                }
                6 -> {
                    type = stringAdapter.fromJson(_reader)
                    type_set = true
                }
                7 -> {
                    url = stringAdapter.fromJson(_reader)
                    url_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        // endObject must follow the loop so the reader is positioned after this object for
        // whatever reads next.
        _reader.endObject()
        val _result = RowMeta()
        if (description_set) {
            _result.description = description
        }
        if (id_set) {
            _result.id = id
        }
        if (layout_set) {
            _result.layout = layout
        }
        if (slug_set) {
            _result.slug = slug
        }
        if (title_set) {
            _result.title = title
        }
        if (token_set) {
            _result.token = token
        }
        if (type_set) {
            _result.type = type
        }
        if (url_set) {
            _result.url = url
        }
        return _result
    }

    override fun toJson(writer: JsonWriter, value: RowMeta?) {
        if (value == null) {
            // Writing a null RowMeta directly throws; a caller that wants null output must use the
            // nullSafe() wrapper the message names.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("layout")
        stringAdapter.toJson(writer, value.layout)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * The capacity 29 is 21 characters for GeneratedJsonAdapter( plus 7 for RowMeta plus 1 for the
     * closing bracket.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("RowMeta").append(')')
    }
}
