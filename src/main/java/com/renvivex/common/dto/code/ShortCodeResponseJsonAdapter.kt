/*
 * Turns a JSON object with an optional "code" key into the immutable response and back. fromJson
 * records which keys appeared in a bitmask. It then calls the plain constructor when all keys
 * appeared, or otherwise the Kotlin defaults constructor, which it finds once by reflection and
 * caches.
 */
package com.renvivex.common.dto.code

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ShortCodeResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShortCodeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "code")

    @Volatile
    private var constructor: Constructor<ShortCodeResponse>? = null

    override fun fromJson(reader: JsonReader): ShortCodeResponse {
        var code: String? = null
        // A set bit means that parameter is still missing; starting at -1 marks every parameter as
        // missing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    // Clears bit 0, so -1 becomes -2.
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All properties were present: use the primary constructor.
        if (mask0 == -2) {
            return ShortCodeResponse(
                code = code
            )
        }
        // Reached when "code" was absent: mask0 stays -1, so bit 0 tells the defaults constructor
        // to use the declared default null. The final null fills the DefaultConstructorMarker
        // slot.
        val localConstructor: Constructor<ShortCodeResponse> = this.constructor ?:
                ShortCodeResponse::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
                    this.constructor = it
                }
        return localConstructor.newInstance(
            code, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ShortCodeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(39)
            .append("GeneratedJsonAdapter(")
            .append("ShortCodeResponse")
            .append(')')
            .toString()
}
