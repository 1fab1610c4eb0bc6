/*
 * Reads and writes Mvpds as a JSON object with one key, "mvpd", holding an array of Mvpd objects.
 * fromJson skips any other key and assigns the list only if "mvpd" was present. toJson always
 * writes the key.
 */
package com.renvivex.sports.mudbrick.pass.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class MvpdsJsonAdapter(moshi: Moshi) : JsonAdapter<Mvpds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mvpd")

    /**
     * The List<Mvpd> type is built at runtime, so Moshi reads each array element with its adapter
     * for Mvpd.
     */
    private val nullableListOfMvpdAdapter: JsonAdapter<List<Mvpd>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Mvpd::class.java), emptySet(), "mvpd")

    override fun fromJson(reader: JsonReader): Mvpds {
        var mvpd: List<Mvpd>? = null

        // Set even for a JSON null, so null replaces the initial value, while a missing key leaves
        // it.
        var seen0 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mvpd = nullableListOfMvpdAdapter.fromJson(reader)
                    seen0 = true
                }
                -1 -> {
                    // Skipping both the name and the value keeps the loop aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = Mvpds()
        if (seen0) {
            result.mvpd = mvpd
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Mvpds?) {
        if (value_ == null) {
            // Writing a null Mvpds throws; wrap the adapter with nullSafe for that.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mvpd")
        nullableListOfMvpdAdapter.toJson(writer, value_.mvpd)
        writer.endObject()
    }

    override fun toString(): String {
        // 27 = 21 + 5 for "Mvpds" + 1.
        return (
            StringBuilder(27).append("GeneratedJsonAdapter(").append(
                "Mvpds",
            ).append(')')
        ).toString()
    }
}
