/*
 * Reads and writes AuthDetails as a JSON object with the keys adobe and paramountplus. The adobe
 * value goes through a boxed Boolean adapter and paramountplus through the PPlusAuth adapter.
 * Unknown keys are skipped on read, and both keys are always written in the options order.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of("adobe", "paramountplus")
    /**
     * Boolean::class.javaObjectType requests java.lang.Boolean rather than primitive boolean, so
     * the adapter matches the nullable adobe property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "adobe")
    private val paramountplusAdapter: JsonAdapter<PPlusAuth> = moshi.adapter(PPlusAuth::class.java, emptySet(), "paramountplus")

    override fun fromJson(reader: JsonReader): AuthDetails {
        var _reader = reader
        _reader.beginObject()
        var adobe: Boolean? = null
        var paramountplus: PPlusAuth? = null
        var adobe_set = false
        var paramountplus_set = false
        while (_reader.hasNext()) {
            // adobe is index 0 and paramountplus is index 1, following the order given to
            // Options.of above.
            when (_reader.selectName(options)) {
                0 -> {
                    adobe = booleanAdapter.fromJson(_reader)
                    adobe_set = true
                }
                1 -> {
                    paramountplus = paramountplusAdapter.fromJson(_reader)
                    paramountplus_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Both properties default to null, so reading {"adobe":true} gives adobe true and
        // paramountplus null.
        val _result = AuthDetails()
        if (adobe_set) {
            _result.adobe = adobe
        }
        if (paramountplus_set) {
            _result.paramountplus = paramountplus
        }
        return _result
    }

    override fun toJson(writer: JsonWriter, value: AuthDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adobe")
        booleanAdapter.toJson(writer, value.adobe)
        writer.name("paramountplus")
        paramountplusAdapter.toJson(writer, value.paramountplus)
        writer.endObject()
    }

    /**
     * 33 is 21 for the prefix plus 11 for AuthDetails plus 1.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AuthDetails").append(')')
    }
}
