/*
 * Converts TokenRequest to and from a JSON object with the keys packageCode and userId, passing
 * each value to Moshi's adapter for String or for boxed Long. Reading walks the object once and
 * records which keys appeared. Only after the object closes does it build the result, so an absent
 * key leaves that property at its default null. Writing rejects a null request and otherwise names
 * both keys in a fixed order.
 */
package com.renvivex.common.dto.token

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TokenRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TokenRequest>() {
    /**
     * The order here fixes the branch numbers in fromJson: 0 is packageCode, 1 is userId, and -1
     * is any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("packageCode", "userId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "packageCode")

    /**
     * javaObjectType asks for the boxed Long adapter, so the value can be null instead of a
     * primitive long.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "userId")

    public override fun fromJson(reader: JsonReader): TokenRequest {
        var packageCode: String? = null
        var userId: Long? = null
        // The _set flags tell a missing key apart from one present with a null value, and only
        // keys that were seen are copied into the result.
        var packageCode_set: Boolean = false
        var userId_set: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    packageCode = this.stringAdapter.fromJson(reader)
                    packageCode_set = true
                }

                1 -> {
                    userId = this.longAdapter.fromJson(reader)
                    userId_set = true
                }

                -1 -> {
                    // An unknown key is dropped by skipping both its name and its whole value,
                    // nested or not, so the reader stays lined up on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is created only after endObject, so malformed input throws before any
        // TokenRequest exists.
        var result: TokenRequest = TokenRequest()
        if (packageCode_set) {
            result.packageCode = packageCode
        }
        if (userId_set) {
            result.userId = userId
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: TokenRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packageCode")
        this.stringAdapter.toJson(writer, value_.packageCode)
        writer.name("userId")
        this.longAdapter.toJson(writer, value_.userId)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(" + "TokenRequest" + ")"
}
