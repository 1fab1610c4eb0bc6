/*
 * Maps the status response to and from JSON, using the keys "subscriptions" and "refreshToken".
 * Nested subscriptions are delegated to the adapter Moshi supplies for Subscriptions, and the
 * token uses a String adapter. fromJson tracks the keys it sees in a two-bit mask. After the
 * object closes, it picks between the primary constructor and a cached reflective defaults
 * constructor.
 */
package com.renvivex.common.dto.code

import com.renvivex.common.dto.code.ShortCodeStatusResponse.Subscriptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ShortCodeStatusResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShortCodeStatusResponse>() {
    /**
     * Index 0 is subscriptions and bit 0 of mask0; index 1 is refreshToken and bit 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subscriptions",
            "refreshToken")

    private val subscriptionsAdapter: JsonAdapter<Subscriptions?> =
            moshi.adapter(Subscriptions::class.java, emptySet(), "subscriptions")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "refreshToken")

    @Volatile
    private var constructor: Constructor<ShortCodeStatusResponse>? = null

    override fun fromJson(reader: JsonReader): ShortCodeStatusResponse {
        var subscriptions: Subscriptions? = null
        var refreshToken: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    subscriptions = subscriptionsAdapter.fromJson(reader)
                    // Clearing bit 0 takes -1 to -2; clearing bit 1 as well gives -4.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    refreshToken = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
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
        if (mask0 == -4) {
            return ShortCodeStatusResponse(
                subscriptions = subscriptions,
                refreshToken = refreshToken
            )
        }
        // Example: with only refreshToken present, the mask is -1 with bit 1 cleared, i.e. -3. Bit
        // 0 stays set, so subscriptions gets its default null through this constructor. The lookup
        // happens on the first partial object and is reused afterwards.
        val localConstructor: Constructor<ShortCodeStatusResponse> = this.constructor ?:
                ShortCodeStatusResponse::class.java.getDeclaredConstructor(Subscriptions::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java).also {
                    this.constructor = it
                }
        // Argument order must match the parameter types requested above: the two properties, then
        // the mask, then null for the marker.
        return localConstructor.newInstance(
            subscriptions,
            refreshToken,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ShortCodeStatusResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always written in this order; null values go to the writer, which decides
        // per serializeNulls whether to emit them.
        writer.name("subscriptions")
        subscriptionsAdapter.toJson(writer, value_.subscriptions)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(45)
            .append("GeneratedJsonAdapter(")
            .append("ShortCodeStatusResponse")
            .append(')')
            .toString()
}
