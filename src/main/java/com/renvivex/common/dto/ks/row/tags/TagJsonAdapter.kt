/*
 * Moshi adapter for Tag that tracks which keys were present, so absent properties keep their
 * declared defaults. fromJson reads the four keys into locals and clears one bit of an int mask
 * per key. If all four keys arrived, it calls the primary constructor. Otherwise it passes the
 * mask to Kotlin's default-argument constructor, which is found by reflection once and then
 * cached. toJson always writes all four keys.
 */
package com.renvivex.common.dto.ks.row.tags

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class TagJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Tag>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "key",
            "type",
        )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    private val tagTypeAdapter: JsonAdapter<TagType?> =
        moshi.adapter(
            TagType::class.java,
            emptySet(),
            "type",
        )

    @Volatile
    private var constructorRef: Constructor<Tag>? = null

    override fun fromJson(reader: JsonReader): Tag {
        reader.beginObject()
        // Starts with every bit set; bits 0 to 3 stand for id, name, key and type. A bit is
        // cleared when its key is read, even if the value is JSON null.
        var mask = -1
        var id: String? = null
        var name: String? = null
        var key: String? = null
        var type: TagType? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    key = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    type = tagTypeAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four low bits cleared means every property came from JSON. Example: only id and type
        // present gives mask 0xFFFFFFF6, so the defaults path runs, and the still-set bits 1 and 2
        // make name and key take their defaults.
        if (mask == 0xFFFFFFF0.toInt()) {
            return Tag(
                id = id,
                name = name,
                key = key,
                type = type,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor =
                    Tag::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        TagType::class.java,
                        Int::class.javaPrimitiveType,
                        DefaultConstructorMarker::class.java,
                    ).also { this.constructorRef = it }
            }
            // The trailing null fills the marker parameter, which only sets this constructor's
            // signature apart.
            return localConstructor.newInstance(id, name, key, type, mask, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Tag?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(
            writer,
            value_.id,
        )
        writer.name("name")
        stringAdapter.toJson(
            writer,
            value_.name,
        )
        writer.name("key")
        stringAdapter.toJson(
            writer,
            value_.key,
        )
        writer.name("type")
        tagTypeAdapter.toJson(
            writer,
            value_.type,
        )
        writer.endObject()
    }

    override fun toString(): String =
        buildString(25) {
            append("GeneratedJsonAdapter(").append("Tag").append(')')
        }
}
