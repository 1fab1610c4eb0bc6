package com.renvivex.common.utils.json

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

import app.support2.parseBooleanOrDefault

/**
 * A Moshi adapter that converts a nullable Boolean into false when the JSON holds an
 * invalid value.
 */
class SafeBooleanAdapter {
    /**
     * Never throws on an unexpected token type: it is skipped and read as false.
     */
    @SafeBoolean
    @FromJson
    fun fromJson(reader: JsonReader): Boolean? = when (reader.peek()) {
        JsonReader.Token.BOOLEAN -> reader.nextBoolean()
        JsonReader.Token.STRING -> {
            val stringValue: String? = reader.nextString()
            // Strings are parsed by TimeUtils.parseBoolean with false as the fallback.
            if (stringValue == null) null else stringValue.parseBooleanOrDefault(
                false
            )
        }

        // Any positive number is true, so 1 and 0.5 give true while 0 and -1 give false.
        JsonReader.Token.NUMBER -> reader.nextDouble() > 0.0

        else -> false.also { reader.skipValue() }
    }

    /**
     * Null is written as false, so a null read back from a string never round-trips as null.
     */
    @ToJson
    fun toJson(@SafeBoolean value: Boolean?): Boolean = value ?: false
}
