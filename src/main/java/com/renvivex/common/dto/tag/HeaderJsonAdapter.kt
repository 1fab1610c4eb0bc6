/*
 * Maps Header to and from a JSON object with Moshi, using one String adapter for both URLs.
 * fromJson records in a two-bit mask which keys appeared. When both did, it calls the constructor
 * directly; otherwise it uses a constructor that applies defaults for the missing ones, found by
 * reflection and cached in constructorRef.
 */
package com.renvivex.common.dto.tag

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HeaderJsonAdapter(moshi: Moshi) : JsonAdapter<Header>() {
    private val options: JsonReader.Options = JsonReader.Options.of("animationUrl", "imageUrl")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "animationUrl")

    @Volatile
    private var constructorRef: Constructor<Header>? = null

    /**
     * Capacity 28 is 21 for the prefix, 6 for the name and 1 for the parenthesis, the label's
     * exact length.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Header").append(')') }

    override fun fromJson(reader: JsonReader): Header {
        var animationUrl: String? = null
        var imageUrl: String? = null
        var `$mask`: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    animationUrl = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x01.inv()
                }
                1 -> {
                    imageUrl = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x02.inv()
                }
            }
        }
        reader.endObject()
        // Both low bits cleared means both keys were read; a body with only imageUrl leaves
        // 0xfffffffd and takes the reflective path, where animationUrl gets its null default.
        if (`$mask` == 0xffff_fffc.toInt()) {
            return Header(animationUrl, imageUrl)
        }
        val localConstructor: Constructor<Header> = this.constructorRef ?:
        Header::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(animationUrl, imageUrl, `$mask`, null)
    }

    override fun toJson(writer: JsonWriter, value: Header?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are always written in this order; how a null URL appears depends on the
        // writer's null handling.
        writer.beginObject()
        writer.name("animationUrl")
        stringAdapter.toJson(writer, value.animationUrl)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.endObject()
    }
}
