/*
 * Converts ContentRow to and from a JSON object through Moshi. fromJson matches each key by its
 * position in options, hands the value to the String or List<RowItem> adapter, and clears that
 * key's bit in a mask. The mask then picks either the plain constructor or a reflectively found
 * one that fills in defaults, and that lookup is cached in constructorRef. toJson writes the six
 * names in a fixed order.
 */
package com.renvivex.common.dto.tag

import com.renvivex.common.dto.ks.row.RowItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContentRowJsonAdapter(moshi: Moshi) : JsonAdapter<ContentRow>() {
    /**
     * Position in this list is the selectName index handled in fromJson, so a new key needs a
     * matching branch and mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "layout",
        "title", "description", "row")

    /**
     * This one String adapter serves all five string properties, even though it is requested under
     * the name "id".
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val rowAdapter: JsonAdapter<List<RowItem>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        RowItem::class.java), emptySet(), "row")

    /**
     * Volatile so a constructor stored by one thread is seen by the others; concurrent first calls
     * just repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ContentRow>? = null

    /**
     * Capacity 32 equals the label's length: 21 for the prefix, 10 for the class name, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ContentRow").append(')')
    }

    override fun fromJson(reader: JsonReader): ContentRow {
        var id: String? = null
        var type: String? = null
        var layout: String? = null
        var title: String? = null
        var description: String? = null
        var row: List<RowItem>? = null
        // All bits start set; key i clears bit i even when its value is null, and a repeated key
        // overwrites the value while its bit stays clear.
        var `$mask`: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, so extra fields
                    // never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x01.inv()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x02.inv()
                }
                2 -> {
                    layout = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x04.inv()
                }
                3 -> {
                    title = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x08.inv()
                }
                4 -> {
                    description = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x10.inv()
                }
                5 -> {
                    row = rowAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // The mask equals -1 with its low six bits clear only when all six keys appeared;
        // {"id":"a","row":[]} gives 0xffffffde and falls through to the reflective path.
        if (`$mask` == 0xffff_ffc0.toInt()) {
            return ContentRow(
                id = id,
                type = type,
                layout = layout,
                title = title,
                description = description,
                row = row
            )
        }
        // Set mask bits tell this constructor which parameters take their defaults; the final
        // marker argument is passed as null.
        val localConstructor: Constructor<ContentRow> = this.constructorRef ?:
        ContentRow::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(id, type, layout, title, description, row, `$mask`,
            null)
    }

    override fun toJson(writer: JsonWriter, value: ContentRow?) {
        // A null ContentRow is refused rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("layout")
        stringAdapter.toJson(writer, value.layout)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("row")
        rowAdapter.toJson(writer, value.row)
        writer.endObject()
    }
}
