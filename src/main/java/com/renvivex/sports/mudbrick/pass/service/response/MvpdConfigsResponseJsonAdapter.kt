/*
 * Reads and writes MvpdConfigsResponse as a JSON object with the single key "requestor", and
 * passes its value to the Moshi adapter for Requestor. fromJson skips all other keys, builds an
 * empty MvpdConfigsResponse and sets requestor only if the key was present. toJson always writes
 * the key.
 */
package com.renvivex.sports.mudbrick.pass.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class MvpdConfigsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MvpdConfigsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("requestor")

    /**
     * Whatever Requestor's shape is, it is handled by the adapter Moshi gives for that class.
     */
    private val nullableRequestorAdapter: JsonAdapter<Requestor?> =
        moshi.adapter(Requestor::class.java, emptySet(), "requestor")

    override fun fromJson(reader: JsonReader): MvpdConfigsResponse {
        var requestor: Requestor? = null

        // Set whenever the key is seen, even with a JSON null, so an explicit null is assigned
        // while a missing key leaves the initial value.
        var seen0 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    requestor = nullableRequestorAdapter.fromJson(reader)
                    seen0 = true
                }
                -1 -> {
                    // An unknown key and its whole value are skipped together, which keeps the
                    // reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = MvpdConfigsResponse()
        if (seen0) {
            result.requestor = requestor
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: MvpdConfigsResponse?) {
        if (value_ == null) {
            // A null value throws here; a nullSafe wrapper is needed to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requestor")
        nullableRequestorAdapter.toJson(writer, value_.requestor)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 = 21 + 19 for "MvpdConfigsResponse" + 1.
        return (
            StringBuilder(41).append(
                "GeneratedJsonAdapter(",
            ).append("MvpdConfigsResponse").append(')')
        ).toString()
    }
}
