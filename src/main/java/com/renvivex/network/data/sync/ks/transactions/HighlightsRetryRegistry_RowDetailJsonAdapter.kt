/*
 * Reads and writes RowDetail as a JSON object with "id" and "layout" string fields. Unknown names
 * are skipped. An explicit null for either field throws. A missing field takes the data-class
 * default through the Kotlin default-argument constructor, which is looked up by reflection once
 * and then cached.
 */
package com.renvivex.network.data.sync.ks.transactions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HighlightsRetryRegistry_RowDetailJsonAdapter(moshi: Moshi) : JsonAdapter<HighlightsRetryRegistry.RowDetail>() {
    /**
     * The order of these names gives the indexes 0 and 1 that selectName returns below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "layout")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Volatile, so a constructor looked up on one thread is seen by others. Concurrent first calls
     * may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<HighlightsRetryRegistry.RowDetail>? = null

    override fun toString(): String = StringBuilder(55).append("GeneratedJsonAdapter(")
            .append("HighlightsRetryRegistry.RowDetail").append(')').toString()

    override fun fromJson(reader: JsonReader): HighlightsRetryRegistry.RowDetail {
        var id: String? = null
        var layout: String? = null
        // One bit per property; a cleared bit means the property was read from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    layout = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layout", "layout", reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 has all bits set, and clearing bits 0 and 1 gives -4, so -4 means both fields were
        // read. If only id was read, the mask stays -2, and the constructor defaults layout to "".
        if (mask == -4) {
            return HighlightsRetryRegistry.RowDetail(id as String, layout as String)
        }
        // Missing properties fall back to their defaults through the synthetic constructor
        val localConstructor = this.constructorRef
                ?: HighlightsRetryRegistry.RowDetail::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        return localConstructor.newInstance(id, layout, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: HighlightsRetryRegistry.RowDetail?) {
        if (value_ == null) {
            // Null values are not written; wrap this adapter with nullSafe() to allow them.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("layout")
        stringAdapter.toJson(writer, value_.layout)
        writer.endObject()
    }
}
