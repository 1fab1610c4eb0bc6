/*
 * Reads and writes the App section, whose constructor has defaults, so the reader must tell that
 * constructor which keys were missing. fromJson clears one bit of an all-ones mask for each known
 * key it sees. If all four keys appeared, it calls the constructor directly. Otherwise it calls
 * Kotlin's default-argument constructor through reflection, passing the mask so missing keys get
 * their declared defaults. That constructor is looked up on first need and kept in a volatile
 * field for later calls.
 */
package com.renvivex.sports.fms.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FmsRequest_AppJsonAdapter(moshi: Moshi) : JsonAdapter<FmsRequest.App>() {
    private val options: Options = Options.of(
        "bundle",
        "webhost",
        "googledai",
        "coppa"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "bundle")

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "googledai")

    @Volatile
    private var constructor: Constructor<FmsRequest.App>? = null

    override fun fromJson(reader: JsonReader): FmsRequest.App {
        var bundleValue: String? = null
        var webhostValue: String? = null
        var googledaiValue: Int? = null
        var coppaValue: Int? = null
        // Bits 0 to 3 stand for bundle, webhost, googledai and coppa; a bit still set means the
        // default is used.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bundleValue = stringAdapter.fromJson(reader)
                    // -2 is ~1, which clears bit 0; -3, -5 and -9 below clear bits 1, 2 and 3.
                    mask = mask and -2
                }
                1 -> {
                    webhostValue = stringAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    googledaiValue = integerAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    coppaValue = integerAdapter.fromJson(reader)
                    mask = mask and -9
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is ~15, meaning all four bits were cleared. Example: with only bundle and coppa
        // present the mask is -10, so bits 1 and 2 stay set and webhost gets "" while googledai
        // gets null.
        if (mask == -16)
            return FmsRequest.App(
                bundle = bundleValue,
                webhost = webhostValue,
                googledai = googledaiValue,
                coppa = coppaValue
            )

        var target: Constructor<FmsRequest.App>? = constructor
        if (target == null) {
            // The parameter list mirrors the default-argument constructor: the four properties,
            // the int mask, then a marker slot that is passed null.
            target = FmsRequest.App::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                java.lang.Integer::class.java,
                java.lang.Integer::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructor = target
        }

        val instance0 = target.newInstance(
            bundleValue,
            webhostValue,
            googledaiValue,
            coppaValue,
            mask,
            null
        )

        return instance0
    }

    override fun toJson(writer: JsonWriter, value_: FmsRequest.App?) {
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("bundle")
        stringAdapter.toJson(writer, value_.bundle)
        writer.name("webhost")
        stringAdapter.toJson(writer, value_.webhost)
        writer.name("googledai")
        integerAdapter.toJson(writer, value_.googledai)
        writer.name("coppa")
        integerAdapter.toJson(writer, value_.coppa)

        writer.endObject()
    }

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("FmsRequest.App")
            append(')')
        }
    }
}
