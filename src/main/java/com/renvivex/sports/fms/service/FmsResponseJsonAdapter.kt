/*
 * Reads and writes FmsResponse as a JSON object with the keys "fms_params" and "fms_id_ttl", and
 * passes each value to its own adapter from the Moshi instance. fromJson first collects both
 * values, then builds an empty FmsResponse and assigns only the properties whose keys appeared.
 * toJson writes both keys every time, in the same order.
 */
package com.renvivex.sports.fms.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class FmsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FmsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("fms_params", "fms_id_ttl")

    /**
     * The type is built at runtime because Map<String, Any> can't be named as a class literal;
     * values typed Any come back as Moshi's default object adapter makes them, such as Double for
     * JSON numbers.
     */
    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "params")

    /**
     * Uses the boxed java.lang.Long class, which matches the nullable Long? property.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "ttl")

    override fun fromJson(reader: JsonReader): FmsResponse {
        var params: Map<String, Any>? = null

        var ttl: Long? = null

        // The seen flags tell an explicit JSON null, which is assigned, apart from a missing key,
        // which leaves the property's initial value in place.
        var seen0 = false
        var seen1 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    params = nullableMapOfStringAnyAdapter.fromJson(reader)
                    seen0 = true
                }
                1 -> {
                    ttl = nullableLongAdapter.fromJson(reader)
                    seen1 = true
                }
                -1 -> {
                    // Unknown keys are skipped with their whole value, so extra fields in a
                    // response don't cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = FmsResponse()
        if (seen0) {
            result.params = params
        }
        if (seen1) {
            result.ttl = ttl
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: FmsResponse?) {
        if (value_ == null) {
            // A null value throws; wrap the adapter with nullSafe to write nulls.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fms_params")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.params)
        writer.name("fms_id_ttl")
        nullableLongAdapter.toJson(writer, value_.ttl)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is the exact length: 21 + 11 for "FmsResponse" + 1.
        return (
            StringBuilder(33).append(
                "GeneratedJsonAdapter(",
            ).append("FmsResponse").append(')')
        ).toString()
    }
}
