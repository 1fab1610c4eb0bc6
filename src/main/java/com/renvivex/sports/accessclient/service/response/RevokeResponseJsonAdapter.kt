/*
 * Converts RevokeResponse to and from JSON with Moshi, reading and writing only the success key.
 */
package com.renvivex.sports.accessclient.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

/**
 * ```
 * class RevokeResponse {
 *   var success: Boolean? = null
 * }
 * ```
 */
public class RevokeResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RevokeResponse>() {
    /**
     * success is the only known name, so selectName yields 0 for it and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success")

    /**
     * Asks for the boxed Boolean, so an explicit JSON null can be read.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "success")

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("RevokeResponse").append(')')
        }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RevokeResponse {
        var success: Boolean? = null
        var successSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, name and value, so extra fields don't fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    success = nullableBooleanAdapter.fromJson(reader)
                    successSet = true
                }
            }
        }
        reader.endObject()
        val result = RevokeResponse()
        // success is overwritten only if its key appeared; e.g. {} gives a response whose success
        // is null.
        if (successSet) {
            result.success = success
        }

        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: RevokeResponse?) {
        // A null response is refused; wrap the adapter with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("success")
            nullableBooleanAdapter.toJson(writer, value_.success)
            writer.endObject()
        }
    }
}
