package com.renvivex.common.utils.json

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/**
 * Reads the raw JSON of the next value as a string.
 */
class JsonStringAdapter {
    /**
     * Non-null values come back as their raw JSON text, so an object or array arrives as its
     * source string.
     */
    @JsonString
    @FromJson
    fun fromJson(reader: JsonReader): String? = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<String>() else reader.nextSource().readUtf8()

    @ToJson
    fun toJson(@JsonString value: String?): String? = value
}
