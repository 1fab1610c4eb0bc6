/*
 * Converts Analytics to and from a JSON object with the single key nielsonGenre. Unknown keys are
 * skipped on read, and that key is always written on write.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AnalyticsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Analytics>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nielsonGenre")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "nielsonGenre")

    override fun fromJson(reader: JsonReader): Analytics {
        var _reader = reader
        _reader.beginObject()
        var nielsonGenre: String? = null
        var nielsonGenre_set = false
        // The loop runs until hasNext is false, so keys are taken in input order and a repeated
        // nielsonGenre leaves the last value read.
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    nielsonGenre = stringAdapter.fromJson(_reader)
                    nielsonGenre_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        val _result = Analytics()
        if (nielsonGenre_set) {
            _result.nielsonGenre = nielsonGenre
        }
        return _result
    }

    override fun toJson(writer: JsonWriter, value: Analytics?) {
        // A null Analytics is rejected with this exception; the message tells callers to wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nielsonGenre")
        stringAdapter.toJson(writer, value.nielsonGenre)
        writer.endObject()
    }

    /**
     * 31 is the exact length: 21 for the prefix, 9 for Analytics, 1 for the bracket.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Analytics").append(')')
    }
}
