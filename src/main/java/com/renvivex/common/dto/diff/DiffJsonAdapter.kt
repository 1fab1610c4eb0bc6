/*
 * Converts JSON objects to Diff instances and back for Moshi, which looks up an adapter with this
 * name because Diff carries the JsonClass annotation. fromJson reads each key once, matches it
 * against options, and passes the value to either the list adapter or the string adapter built in
 * the constructor. toJson writes the three keys back in a fixed order. Each entry of data is read
 * and written by whatever adapter Moshi supplies for DiffType.
 */
package com.renvivex.common.dto.diff

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class DiffJsonAdapter(moshi: Moshi) : JsonAdapter<Diff>() {
    /**
     * selectName returns a name's position in this list, so the branches in fromJson depend on
     * this order: "data" is 0, "dataToken" is 1 and "fullRefreshToken" is 2.
     */
    private val options = JsonReader.Options.of("data", "dataToken", "fullRefreshToken")

    private val listOfDiffTypeAdapter = moshi.adapter<List<DiffType>>(Types.newParameterizedType(List::class.java, DiffType::class.java), emptySet(), "data")

    /**
     * Both token fields share this one string adapter, and the "dataToken" argument only labels
     * it.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "dataToken")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Diff)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Diff {
        reader.beginObject()
        var dataSet = 0
        var dataTokenSet = 0
        var fullRefreshTokenSet = 0
        var data: List<DiffType>? = null
        var dataToken: String? = null
        var fullRefreshToken: String? = null
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            // For a key that is not in options, selectName returns -1 without consuming the name,
            // so the name has to be skipped before its value.
            if (index != -1) {
                if (index != 0) {
                    // A repeated key overwrites the earlier value, so
                    // {"dataToken":"a","dataToken":"b"} leaves dataToken as "b".
                    if (index == 1) {
                        dataToken = stringAdapter.fromJson(reader)
                        dataTokenSet = 1
                    } else if (index == 2) {
                        fullRefreshToken = stringAdapter.fromJson(reader)
                        fullRefreshTokenSet = 1
                    }
                } else {
                    data = listOfDiffTypeAdapter.fromJson(reader)
                    dataSet = 1
                }
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        val result = Diff()
        // A property is assigned only if its key appeared, so {"dataToken":"a","x":1} yields data
        // and fullRefreshToken as null and drops x.
        if (dataSet != 0) {
            result.data = data
        }
        if (dataTokenSet != 0) {
            result.dataToken = dataToken
        }
        if (fullRefreshTokenSet != 0) {
            result.fullRefreshToken = fullRefreshToken
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Diff?) {
        // The adapter rejects a null Diff here; callers who need to pass null must wrap it with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.listOfDiffTypeAdapter.toJson(writer, value_.data)
        writer.name("dataToken")
        this.stringAdapter.toJson(writer, value_.dataToken)
        writer.name("fullRefreshToken")
        this.stringAdapter.toJson(writer, value_.fullRefreshToken)
        writer.endObject()
    }
}
