/*
 * Maps a JSON object with one "diff" key to an Update and back for Moshi, and hands the nested
 * object to the Diff adapter that Moshi supplies. Any other key is skipped, and if "diff" is
 * missing the property stays null.
 */
package com.renvivex.common.dto.diff

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class UpdateJsonAdapter(moshi: Moshi) : JsonAdapter<Update>() {
    private val options = JsonReader.Options.of("diff")

    private val diffAdapter = moshi.adapter<Diff?>(Diff::class.java, emptySet<Annotation>(), "diff")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Update)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Update {
        reader.beginObject()
        var diffSet = 0
        var diff: Diff? = null
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index != -1) {
                // "diff" is the only option, so index 0 is the only possible match; every other
                // name gives -1 and is skipped.
                if (index == 0) {
                    diff = diffAdapter.fromJson(reader)
                    diffSet = 1
                }
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        val result = Update()
        if (diffSet != 0) {
            result.diff = diff
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Update?) {
        // A null Update is refused; wrap the adapter with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The "diff" key is always written, and the writer's null setting decides whether a null
        // Diff shows up in the output.
        writer.beginObject()
        writer.name("diff")
        this.diffAdapter.toJson(writer, value_.diff)
        writer.endObject()
    }
}
