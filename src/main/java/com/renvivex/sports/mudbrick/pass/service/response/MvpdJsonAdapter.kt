/*
 * Reads and writes Mvpd as a JSON object with the keys "displayName", "id" and "logoUrl", each
 * holding a nested StringValue object. One adapter obtained from Moshi parses all three, so they
 * follow the same rules. fromJson records which keys appeared, then builds an empty Mvpd and
 * copies only those values in. toJson writes all three keys in that order.
 */
package com.renvivex.sports.mudbrick.pass.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class MvpdJsonAdapter(moshi: Moshi) : JsonAdapter<Mvpd>() {
    private val options: JsonReader.Options = JsonReader.Options.of("displayName", "id", "logoUrl")

    /**
     * Shared by all three properties, although "displayName" is the only field name passed.
     */
    private val nullableStringValueAdapter: JsonAdapter<Mvpd.StringValue?> =
        moshi.adapter(Mvpd.StringValue::class.java, emptySet(), "displayName")

    override fun fromJson(reader: JsonReader): Mvpd {
        var displayName: Mvpd.StringValue? = null

        var id: Mvpd.StringValue? = null

        var logoUrl: Mvpd.StringValue? = null

        // One flag per key, and each is set even when the value is a JSON null, so null overwrites
        // the initial value while an absent key leaves it untouched.
        var seen0 = false
        var seen1 = false
        var seen2 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    displayName = nullableStringValueAdapter.fromJson(reader)
                    seen0 = true
                }
                1 -> {
                    id = nullableStringValueAdapter.fromJson(reader)
                    seen1 = true
                }
                2 -> {
                    logoUrl = nullableStringValueAdapter.fromJson(reader)
                    seen2 = true
                }
                -1 -> {
                    // Keys outside options are skipped along with their entire value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after endObject, so a parse error partway through throws before
        // any Mvpd is made.
        val result = Mvpd()
        if (seen0) {
            result.displayName = displayName
        }
        if (seen1) {
            result.id = id
        }
        if (seen2) {
            result.logoUrl = logoUrl
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Mvpd?) {
        if (value_ == null) {
            // A null value throws instead of writing JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayName")
        nullableStringValueAdapter.toJson(writer, value_.displayName)
        writer.name("id")
        nullableStringValueAdapter.toJson(writer, value_.id)
        writer.name("logoUrl")
        nullableStringValueAdapter.toJson(writer, value_.logoUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // 26 = 21 + 4 for "Mvpd" + 1.
        return (
            StringBuilder(26).append("GeneratedJsonAdapter(").append(
                "Mvpd",
            ).append(')')
        ).toString()
    }
}
