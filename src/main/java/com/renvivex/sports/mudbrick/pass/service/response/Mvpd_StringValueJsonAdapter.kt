/*
 * Reads and writes Mvpd.StringValue as a JSON object with a "value" string and a "visible"
 * boolean. fromJson reads each known key through a nullable adapter, marks it as seen and skips
 * the other keys. It then builds an empty StringValue and assigns only the seen fields. toJson
 * writes both keys every time.
 */
package com.renvivex.sports.mudbrick.pass.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class Mvpd_StringValueJsonAdapter(moshi: Moshi) : JsonAdapter<Mvpd.StringValue>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "visible")

    /**
     * Typed as nullable so a JSON null for "value" becomes a Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * Uses the boxed java.lang.Boolean class, which matches the nullable Boolean? property.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "visible")

    override fun fromJson(reader: JsonReader): Mvpd.StringValue {
        var value: String? = null

        var visible: Boolean? = null

        // Flags keep a missing key apart from an explicit null: only a seen key, null or not, is
        // copied into the result.
        var seen0 = false
        var seen1 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    seen0 = true
                }
                1 -> {
                    visible = nullableBooleanAdapter.fromJson(reader)
                    seen1 = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Uses the no-argument constructor, so any property whose key was missing keeps its
        // initializer value, which is null.
        val result = Mvpd.StringValue()
        if (seen0) {
            result.value = value
        }
        if (seen1) {
            result.visible = visible
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Mvpd.StringValue?) {
        if (value_ == null) {
            // A null value throws; callers need nullSafe to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("visible")
        nullableBooleanAdapter.toJson(writer, value_.visible)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 = 21 + 16 for "Mvpd.StringValue" + 1.
        return (
            StringBuilder(38).append(
                "GeneratedJsonAdapter(",
            ).append("Mvpd.StringValue").append(')')
        ).toString()
    }
}
