/*
 * Reads and writes a TagType as a JSON object with the keys id, name and isProtected. fromJson
 * reads values into locals and records in a bit mask which keys it has seen. If every key
 * appeared, it calls the constructor directly. Otherwise it calls a cached reflective constructor
 * that takes the mask. toJson writes all three keys in a fixed order.
 */
package com.renvivex.common.dto.ks.row.tags

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class TagTypeJsonAdapter(moshi: Moshi) : JsonAdapter<TagType>() {
    /**
     * The order of these names sets the indexes that selectName returns: 0 for id, 1 for name and
     * 2 for isProtected.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "isProtected")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isProtected")

    @Volatile
    private var constructorCache: Constructor<TagType>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"TagType"})"

    override fun fromJson(reader: JsonReader): TagType {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var isProtected = false
        // The mask starts with every bit set, and each key read clears its own bit: id clears bit
        // 0, name bit 1 and isProtected bit 2. A repeated key overwrites the earlier value, and
        // its bit stays cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    isProtected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isProtected", "isProtected", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with its low three bits cleared, so every key was present. For example,
        // {"id":"a","name":"b"} gives -1 & -2 & -3 = -4, which goes to the else branch with bit 2
        // still set.
        if (mask0 == -8) {
            return TagType(
                id = id as String,
                name = name as String,
                isProtected = isProtected
            )
        } else {
            // The constructor that takes the mask is looked up once and then cached. Its set bits
            // tell it which arguments to ignore in favour of defaults, and the trailing null fills
            // the marker parameter.
            val localConstructor: Constructor<TagType> = constructorCache
                ?: TagType::class.java.getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorCache = it }
            return localConstructor.newInstance(id, name, isProtected, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TagType?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("id")
            stringAdapter.toJson(writer, value_.id)
            writer.name("name")
            stringAdapter.toJson(writer, value_.name)
            writer.name("isProtected")
            booleanAdapter.toJson(writer, value_.isProtected)
            writer.endObject()
        }
    }
}
