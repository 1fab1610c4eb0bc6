/*
 * Reads and writes PlayerConfig.Param as a JSON object with the string fields name and value, both
 * handled by the same String adapter. fromJson remembers which of the two keys it met and assigns
 * only those to a fresh Param, skipping any other key. toJson writes name and then value.
 */
package com.renvivex.common.dto.ks.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlayerConfig_ParamJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerConfig.Param>() {
    /**
     * Order matters: selectName returns 0 for name and 1 for value, matching the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PlayerConfig.Param"})"
    }

    override fun fromJson(reader: JsonReader): PlayerConfig.Param {
        var name: String? = null
        var value: String? = null
        var nameTakeMask: Int = 0
        var valueTakeMask: Int = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    name = (this.stringAdapter.fromJson(reader))
                    nameTakeMask = 0x1
                } 
                1 -> {
                    value = (this.stringAdapter.fromJson(reader))
                    valueTakeMask = 0x1
                } 
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val param = PlayerConfig.Param()
        // For {"value":"x"} only value is assigned and name keeps the constructor's null; a key
        // repeated in the input keeps its last value.
        if (nameTakeMask != 0) {
            param.name = name
        }
        if (valueTakeMask != 0) {
            param.value = value
        }
        return param
    }

    override fun toJson(writer: JsonWriter, value_: PlayerConfig.Param?) {
        if (value_ == null) {
            throw NullPointerException(("value_ was null! Wrap in .nullSafe() to write nullable values."))
        }
        writer.beginObject()
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("value")
        this.stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
