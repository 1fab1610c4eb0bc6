/*
 * Converts Requestor to and from JSON using the single key "mvpds". Its value goes to the adapter
 * Moshi provides for Mvpds, and every other key is skipped.
 */
package com.renvivex.sports.mudbrick.pass.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RequestorJsonAdapter(moshi: Moshi) : JsonAdapter<Requestor>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mvpds")

    private val nullableMvpdsAdapter: JsonAdapter<Mvpds?> = moshi.adapter(Mvpds::class.java,
        emptySet(), "mvpds")

    override fun fromJson(reader: JsonReader): Requestor? {
        var mvpds: Mvpds? = null
        var mvpdsSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            // With one name in the table, selectName returns only 0 or -1, so these two branches
            // cover every case.
            when (reader.selectName(options)) {
                0 -> {
                    mvpds = this.nullableMvpdsAdapter.fromJson(reader)
                    mvpdsSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no mvpds key, such as {}, still yields a Requestor with mvpds left null.
        val result = Requestor()
        if (mvpdsSet) {
            result.mvpds = mvpds
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: Requestor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mvpds")
        this.nullableMvpdsAdapter.toJson(writer, value.mvpds)
        writer.endObject()
    }

    override fun toString(): String {
        // 31 = 21 prefix characters + 9 for "Requestor" + 1 for ')'.
        val sb: StringBuilder = StringBuilder(31)
        sb.append("GeneratedJsonAdapter(").append("Requestor").append(')')
        return sb.toString()
    }
}
