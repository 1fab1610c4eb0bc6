/*
 * Reads and writes TokenResponse as a JSON object with one key, token, using Moshi's String
 * adapter for the value. fromJson scans every name, keeps only token and skips the rest. It
 * assigns token only when that key was seen. toJson refuses a null response and writes a one-key
 * object.
 */
package com.renvivex.common.dto.token

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TokenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TokenResponse>() {
    /**
     * With a single option, selectName returns 0 for token and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "token")

    public override fun fromJson(reader: JsonReader): TokenResponse {
        var token: String? = null
        var token_set: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    token = this.stringAdapter.fromJson(reader)
                    token_set = true
                }

                -1 -> {
                    // Skipping the name and then its value keeps the reader positioned at the next
                    // key, even when the value is an object or an array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result: TokenResponse = TokenResponse()
        if (token_set) {
            result.token = token
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: TokenResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        this.stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(" + "TokenResponse" + ")"
}
