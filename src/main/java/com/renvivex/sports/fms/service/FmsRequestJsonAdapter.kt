/*
 * Reads and writes the FMS request as an object of three nested sections, each handled by its own
 * Moshi adapter. fromJson keeps the last value seen for each known key, rejects a section given as
 * JSON null, skips unknown keys, and fills a fresh FmsRequest only with sections that appeared.
 * toJson always writes all three sections in the order app, device, identifiers.
 */
package com.renvivex.sports.fms.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FmsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FmsRequest>() {
    private val options: Options = Options.of(
        "app",
        "device",
        "identifiers"
    )

    private val appAdapter: JsonAdapter<FmsRequest.App> =
        moshi.adapter(FmsRequest.App::class.java, emptySet(), "app")

    private val deviceInfoAdapter: JsonAdapter<FmsRequest.DeviceInfo> =
        moshi.adapter(FmsRequest.DeviceInfo::class.java, emptySet(), "device")

    private val identifiersAdapter: JsonAdapter<FmsRequest.Identifiers> =
        moshi.adapter(FmsRequest.Identifiers::class.java, emptySet(), "identifiers")

    override fun fromJson(reader: JsonReader): FmsRequest {
        reader.beginObject()
        var appValue: FmsRequest.App? = null
        var deviceValue: FmsRequest.DeviceInfo? = null
        var identifiersValue: FmsRequest.Identifiers? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appValue = appAdapter.fromJson(reader)
                    // An explicit null for a section fails with the exception from
                    // Util.unexpectedNull because the properties are non-null; the same check
                    // guards device and identifiers.
                    if (appValue == null) throw Util.unexpectedNull("app", "app", reader)
                }
                1 -> {
                    deviceValue = deviceInfoAdapter.fromJson(reader)
                    if (deviceValue == null) throw Util.unexpectedNull("device", "device", reader)
                }
                2 -> {
                    identifiersValue = identifiersAdapter.fromJson(reader)
                    if (identifiersValue == null) throw Util.unexpectedNull(
                        "identifiers",
                        "identifiers",
                        reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent sections fall back to the instances FmsRequest() already made. For example, input
        // {"app":{}} keeps the DeviceInfo and Identifiers objects built by the constructor.
        val target = FmsRequest()
        target.app = appValue ?: target.app
        target.device = deviceValue ?: target.device
        target.identifiers = identifiersValue ?: target.identifiers
        return target
    }

    override fun toJson(writer: JsonWriter, value_: FmsRequest?) {
        // Passing a null request throws NullPointerException instead of writing JSON null.
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("app")
        appAdapter.toJson(writer, value_.app)
        writer.name("device")
        deviceInfoAdapter.toJson(writer, value_.device)
        writer.name("identifiers")
        identifiersAdapter.toJson(writer, value_.identifiers)
        writer.endObject()
    }

    override fun toString(): String {
        // 32 equals the label's length: 21 prefix characters, 10 for the type name and 1 for the
        // parenthesis.
        return buildString(32) {
            append("GeneratedJsonAdapter(")
            append("FmsRequest")
            append(')')
        }
    }
}
