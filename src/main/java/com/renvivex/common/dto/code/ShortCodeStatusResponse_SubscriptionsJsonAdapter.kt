/*
 * Converts the nested subscriptions object, with its two optional string keys, to and from JSON.
 * Both keys share one String adapter. fromJson clears one mask bit per key it sees and chooses the
 * constructor from the mask once the object ends. It caches a reflective defaults constructor for
 * objects that lack a key.
 */
package com.renvivex.common.dto.code

import com.renvivex.common.dto.code.ShortCodeStatusResponse.Subscriptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ShortCodeStatusResponse_SubscriptionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Subscriptions>() {
    /**
     * An option's index equals the mask bit for that key: index 0 clears bit 0 and index 1 clears
     * bit 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adobe",
            "paramountplus")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "adobe")

    @Volatile
    private var constructor: Constructor<Subscriptions>? = null

    override fun fromJson(reader: JsonReader): Subscriptions {
        var adobe: String? = null
        var paramountplus: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    adobe = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    paramountplus = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values are dropped and leave mask0 unchanged.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All properties were present: use the primary constructor.
        if (mask0 == -4) {
            // Both keys were seen: -1 with bits 0 and 1 cleared is -4, so no defaults are needed.
            return Subscriptions(
                adobe = adobe,
                paramountplus = paramountplus
            )
        }
        // If a key was missing, its bit stays set. For example, if only the first key appeared the
        // mask is -2, and the defaults constructor supplies null for the second.
        val localConstructor: Constructor<Subscriptions> = this.constructor ?:
                Subscriptions::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
                    this.constructor = it
                }
        return localConstructor.newInstance(
            adobe,
            paramountplus,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Subscriptions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order matches the options list, though reading accepts keys in any order.
        writer.beginObject()
        writer.name("adobe")
        stringAdapter.toJson(writer, value_.adobe)
        writer.name("paramountplus")
        stringAdapter.toJson(writer, value_.paramountplus)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(59)
            .append("GeneratedJsonAdapter(")
            .append("ShortCodeStatusResponse.Subscriptions")
            .append(')')
            .toString()
}
