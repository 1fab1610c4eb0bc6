/*
 * Reads and writes the response as a JSON object whose upper-case, underscored keys each map to
 * one camel-case property. fromJson walks the object's keys once and keeps each value in a local
 * with a flag. Only after the closing brace does it build the object and copy in the flagged
 * values. toJson writes all five keys back in a fixed order. Nested channel objects go through the
 * Channel adapter from the same Moshi instance, and one String adapter serves all three string
 * keys.
 */
package com.renvivex.common.dto

import com.renvivex.common.dto.Syncbak.Channel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SyncbakJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Syncbak>() {
    /**
     * The order of this list fixes the indexes selectName returns in fromJson: 0 is CHANNEL and 4
     * is SUCCESS. Keys match case-sensitively, so "channel" would be skipped as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "CHANNEL",
        "ERROR_CODE",
        "ERROR_STRING",
        "MVPD_LOGO_2X_URL",
        "SUCCESS"
    )

    private val channelAdapter: JsonAdapter<Channel> =
        moshi.adapter(Channel::class.java, emptySet(), "CHANNEL")

    private val errorCodeAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "ERROR_CODE")

    /**
     * Shared by the ERROR_STRING, MVPD_LOGO_2X_URL and SUCCESS reads and writes.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "ERROR_STRING")

    override fun fromJson(reader: JsonReader): Syncbak {
        var channel: Channel? = null
        var errorCode: Int? = null
        var errorString: String? = null
        var mvpdLogo2xUrl: String? = null
        var success: String? = null
        var channel_set = false
        var errorCode_set = false
        var errorString_set = false
        var mvpdLogo2xUrl_set = false
        var success_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    channel = channelAdapter.fromJson(reader)
                    channel_set = true
                }
                1 -> {
                    errorCode = errorCodeAdapter.fromJson(reader)
                    errorCode_set = true
                }
                2 -> {
                    errorString = stringAdapter.fromJson(reader)
                    errorString_set = true
                }
                3 -> {
                    mvpdLogo2xUrl = stringAdapter.fromJson(reader)
                    mvpdLogo2xUrl_set = true
                }
                4 -> {
                    success = stringAdapter.fromJson(reader)
                    success_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unmatched key and skipValue drops its whole value, nested
                    // objects included, so unknown fields never stop the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A property is assigned only if its key appeared, so a missing key leaves what the
        // no-argument constructor set; a key seen twice keeps its last value.
        return Syncbak().apply {
            if (channel_set) {
                this.channel = channel
            }
            if (errorCode_set) {
                this.errorCode = errorCode
            }
            if (errorString_set) {
                this.errorString = errorString
            }
            if (mvpdLogo2xUrl_set) {
                this.mvpdLogo2xUrl = mvpdLogo2xUrl
            }
            if (success_set) {
                this.success = success
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Syncbak?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, even for null properties; whether those pairs reach the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("CHANNEL")
        channelAdapter.toJson(writer, value_.channel)
        writer.name("ERROR_CODE")
        errorCodeAdapter.toJson(writer, value_.errorCode)
        writer.name("ERROR_STRING")
        stringAdapter.toJson(writer, value_.errorString)
        writer.name("MVPD_LOGO_2X_URL")
        stringAdapter.toJson(writer, value_.mvpdLogo2xUrl)
        writer.name("SUCCESS")
        stringAdapter.toJson(writer, value_.success)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(29)
            .append("GeneratedJsonAdapter(")
            .append("Syncbak")
            .append(')')
            .toString()
}
