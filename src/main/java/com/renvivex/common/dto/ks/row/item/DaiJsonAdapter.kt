/*
 * Converts Dai to and from a JSON object with five keys: four are strings and daiApto is a
 * nullable integer. Reading stores each known key in a local value plus a flag. It then builds a
 * Dai with its no-argument constructor and copies over only the flagged values, so an absent key
 * keeps whatever the constructor gives it. Writing emits all five names in the same fixed order.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DaiJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Dai>() {
    /**
     * selectName returns the position of a matched key in this list, so this order must match the
     * numbered branches in fromJson; -1 means no match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("daiApiKey", "daiApto",
            "daiAssetKey", "daiCsid", "daiOt")

    /**
     * One String adapter is shared by all four string keys.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "daiApiKey")

    /**
     * The boxed Integer type makes a JSON null read back as null instead of failing, as a
     * primitive int adapter would.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "daiApto")

    /**
     * The capacity 25 is the exact length of GeneratedJsonAdapter(Dai).
     */
    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("Dai").append(')')
    }

    override fun fromJson(reader: JsonReader): Dai {
        var daiApiKey: String? = null
        // Each Set flag tells a key that was present with a null value apart from a key that was
        // missing.
        var daiApiKeySet = 0
        var daiApto: Int? = null
        var daiAptoSet = 0
        var daiAssetKey: String? = null
        var daiAssetKeySet = 0
        var daiCsid: String? = null
        var daiCsidSet = 0
        var daiOt: String? = null
        var daiOtSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    daiApiKey = stringAdapter.fromJson(reader)
                    // If a key appears twice, the later value overwrites the earlier one.
                    daiApiKeySet = 1
                }
                1 -> {
                    daiApto = integerAdapter.fromJson(reader)
                    daiAptoSet = 1
                }
                2 -> {
                    daiAssetKey = stringAdapter.fromJson(reader)
                    daiAssetKeySet = 1
                }
                3 -> {
                    daiCsid = stringAdapter.fromJson(reader)
                    daiCsidSet = 1
                }
                4 -> {
                    daiOt = stringAdapter.fromJson(reader)
                    daiOtSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = Dai()
        if (daiApiKeySet != 0) {
            result.daiApiKey = daiApiKey
        }
        if (daiAptoSet != 0) {
            result.daiApto = daiApto
        }
        if (daiAssetKeySet != 0) {
            result.daiAssetKey = daiAssetKey
        }
        if (daiCsidSet != 0) {
            result.daiCsid = daiCsid
        }
        if (daiOtSet != 0) {
            result.daiOt = daiOt
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Dai?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("daiApiKey")
        stringAdapter.toJson(writer, value_.daiApiKey)
        writer.name("daiApto")
        integerAdapter.toJson(writer, value_.daiApto)
        writer.name("daiAssetKey")
        stringAdapter.toJson(writer, value_.daiAssetKey)
        writer.name("daiCsid")
        stringAdapter.toJson(writer, value_.daiCsid)
        writer.name("daiOt")
        stringAdapter.toJson(writer, value_.daiOt)
        writer.endObject()
    }
}
