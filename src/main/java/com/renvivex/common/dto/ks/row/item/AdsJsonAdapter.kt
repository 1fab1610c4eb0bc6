/*
 * Reads and writes Ads as a JSON object whose only known key is dai. The dai value is handed to
 * the Dai adapter, and any other key is skipped along with its value.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Ads>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dai")
    private val daiAdapter: JsonAdapter<Dai> = moshi.adapter(Dai::class.java, emptySet(), "dai")

    override fun fromJson(reader: JsonReader): Ads {
        var _reader = reader
        _reader.beginObject()
        var dai: Dai? = null
        var dai_set = false
        while (_reader.hasNext()) {
            // The options hold only dai, so index 0 is dai and every other name gives -1.
            when (_reader.selectName(options)) {
                0 -> {
                    dai = daiAdapter.fromJson(_reader)
                    dai_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        val _result = Ads()
        // An object without dai, such as {}, still yields an Ads, with dai left null.
        if (dai_set) {
            _result.dai = dai
        }
        return _result
    }

    override fun toJson(writer: JsonWriter, value: Ads?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dai")
        daiAdapter.toJson(writer, value.dai)
        writer.endObject()
    }

    /**
     * 25 is 21 for the prefix plus 3 for Ads plus 1 for the bracket.
     */
    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("Ads").append(')')
    }
}
