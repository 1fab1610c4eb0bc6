/*
 * Reads and writes the device section using the same missing-key mask as the App adapter. Each of
 * lat, ip and ua clears its bit when read, unknown keys are skipped, and a fully present object
 * goes straight to the primary constructor. Otherwise the default-argument constructor is fetched
 * by reflection, stored in a volatile field, and called with the mask so absent properties take
 * their defaults.
 */
package com.renvivex.sports.fms.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FmsRequest_DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FmsRequest.DeviceInfo>() {
    private val options: Options = Options.of(
        "lat",
        "ip",
        "ua"
    )

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "lat")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "ip")

    @Volatile
    private var constructor: Constructor<FmsRequest.DeviceInfo>? = null

    override fun fromJson(reader: JsonReader): FmsRequest.DeviceInfo {
        var latValue: Int? = null
        var ipValue: String? = null
        var uaValue: String? = null
        // The mask starts with every bit set; bits 0, 1 and 2 track lat, ip and ua.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    latValue = integerAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    ipValue = stringAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    uaValue = stringAdapter.fromJson(reader)
                    mask = mask and -5
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is ~7, meaning all three bits were cleared. Example: input {"ip":"x"} leaves mask -3,
        // so bits 0 and 2 request the null defaults of lat and ua.
        if (mask == -8) return FmsRequest.DeviceInfo(latValue, ipValue, uaValue)

        var target = constructor
        if (target == null) {
            // Integer.TYPE is the primitive int slot for the mask, and the last parameter is the
            // constructor marker, passed as null below.
            target = FmsRequest.DeviceInfo::class.java.getDeclaredConstructor(
                java.lang.Integer::class.java,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructor = target
        }

        val instance0 = target.newInstance(
            latValue,
            ipValue,
            uaValue,
            mask,
            null
        )

        return instance0
    }

    override fun toJson(writer: JsonWriter, value_: FmsRequest.DeviceInfo?) {
        // toJson writes all three names in order, and a null DeviceInfo itself is refused with
        // NullPointerException.
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("lat")
        integerAdapter.toJson(writer, value_.lat)
        writer.name("ip")
        stringAdapter.toJson(writer, value_.ip)
        writer.name("ua")
        stringAdapter.toJson(writer, value_.ua)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(")
            append("FmsRequest.DeviceInfo")
            append(')')
        }
    }
}
