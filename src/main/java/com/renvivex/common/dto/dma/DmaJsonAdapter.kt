/*
 * Converts between JSON objects and Dma for Moshi. fromJson uses a single when over selectName to
 * send each of the seven known keys to the shared string adapter and skips any unknown key. It
 * then builds a Dma that carries only the keys it saw. toJson writes all seven keys in the
 * alphabetical order of options, whatever order the input used.
 */
package com.renvivex.common.dto.dma

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class DmaJsonAdapter(moshi: Moshi) : JsonAdapter<Dma>() {
    /**
     * The names are listed alphabetically, not in the order the properties are declared in Dma,
     * and the when branches in fromJson follow these positions: city is 0, clientIp 1, country 2,
     * dmaDaiOptIn 3, dmaId 4, dmaMarket 5 and region 6.
     */
    private val options = JsonReader.Options.of("city", "clientIp", "country", "dmaDaiOptIn", "dmaId", "dmaMarket", "region")

    /**
     * One adapter reads every property, and the "city" argument only labels it.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "city")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Dma)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Dma {
        reader.beginObject()
        var citySet = 0
        var clientIpSet = 0
        var countrySet = 0
        var dmaDaiOptInSet = 0
        var dmaIdSet = 0
        var dmaMarketSet = 0
        var regionSet = 0
        var city: String? = null
        var clientIp: String? = null
        var country: String? = null
        var dmaDaiOptIn: String? = null
        var dmaId: String? = null
        var dmaMarket: String? = null
        var region: String? = null
        while (reader.hasNext()) {
            // An index with no branch cannot occur, because selectName returns either -1 or a
            // position from 0 to 6.
            when (reader.selectName(options)) {
                -1 -> {
                    // The unmatched name is still pending after selectName, so it must be skipped
                    // before its value, or the next read would start on the wrong token.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    city = stringAdapter.fromJson(reader)
                    citySet = 1
                }
                1 -> {
                    clientIp = stringAdapter.fromJson(reader)
                    clientIpSet = 1
                }
                2 -> {
                    country = stringAdapter.fromJson(reader)
                    countrySet = 1
                }
                3 -> {
                    dmaDaiOptIn = stringAdapter.fromJson(reader)
                    dmaDaiOptInSet = 1
                }
                // For example, the key "dmaId" is at position 4 in options, so {"dmaId":"5"} lands
                // here and sets dmaId to "5".
                4 -> {
                    dmaId = stringAdapter.fromJson(reader)
                    dmaIdSet = 1
                }
                5 -> {
                    dmaMarket = stringAdapter.fromJson(reader)
                    dmaMarketSet = 1
                }
                6 -> {
                    region = stringAdapter.fromJson(reader)
                    regionSet = 1
                }
            }
        }
        reader.endObject()
        // Each property is copied only if its flag was set, so a key that was absent leaves that
        // property null on the new Dma.
        val result = Dma()
        if (citySet != 0) {
            result.city = city
        }
        if (clientIpSet != 0) {
            result.clientIp = clientIp
        }
        if (countrySet != 0) {
            result.country = country
        }
        if (dmaDaiOptInSet != 0) {
            result.dmaDaiOptIn = dmaDaiOptIn
        }
        if (dmaIdSet != 0) {
            result.dmaId = dmaId
        }
        if (dmaMarketSet != 0) {
            result.dmaMarket = dmaMarket
        }
        if (regionSet != 0) {
            result.region = region
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Dma?) {
        // Writing a null Dma throws; wrap the adapter with nullSafe() for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same alphabetical order as options, so the output order stays the
        // same whatever order the input used.
        writer.beginObject()
        writer.name("city")
        this.stringAdapter.toJson(writer, value_.city)
        writer.name("clientIp")
        this.stringAdapter.toJson(writer, value_.clientIp)
        writer.name("country")
        this.stringAdapter.toJson(writer, value_.country)
        writer.name("dmaDaiOptIn")
        this.stringAdapter.toJson(writer, value_.dmaDaiOptIn)
        writer.name("dmaId")
        this.stringAdapter.toJson(writer, value_.dmaId)
        writer.name("dmaMarket")
        this.stringAdapter.toJson(writer, value_.dmaMarket)
        writer.name("region")
        this.stringAdapter.toJson(writer, value_.region)
        writer.endObject()
    }
}
