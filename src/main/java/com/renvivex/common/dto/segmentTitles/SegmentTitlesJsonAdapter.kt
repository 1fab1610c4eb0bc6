/*
 * Converts SegmentTitles to and from a JSON object with the keys updatedOn, frequency and data,
 * where data is an object of SegmentLiveItem values. Moshi supplies the adapter for Map<String,
 * SegmentLiveItem>. Each entry value is then read and written by whatever adapter Moshi resolves
 * for SegmentLiveItem. fromJson tracks the keys it sees in a mask. It uses the direct constructor
 * only when all three keys appeared, and the cached mask constructor otherwise.
 */
package com.renvivex.common.dto.segmentTitles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class SegmentTitlesJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentTitles>() {

    private val options: JsonReader.Options = JsonReader.Options.of("updatedOn", "frequency", "data")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "updatedOn")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "frequency")

    /**
     * The adapter is built from a parameterized type so that the map's key and value types survive
     * erasure; the reflective constructor lookup below needs only the plain Map class.
     */
    private val nullableMapOfStringNullableSegmentLiveItemAdapter: JsonAdapter<Map<String, SegmentLiveItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                SegmentLiveItem::class.java
            ), emptySet(), "data")

    @Volatile
    private var constructorCache: Constructor<SegmentTitles>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"SegmentTitles"})"

    override fun fromJson(reader: JsonReader): SegmentTitles {
        reader.beginObject()
        var updatedOn: Long? = null
        var frequency: Int? = null
        var data: Map<String, SegmentLiveItem>? = null
        // Bit 0 stands for updatedOn, bit 1 for frequency and bit 2 for data.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    updatedOn = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    frequency = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    data = nullableMapOfStringNullableSegmentLiveItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"updatedOn":1,"frequency":5} gives -1 & -2 & -3 = -4, which is not -8. The
        // mask constructor then runs with bit 2 set, so data takes its default.
        if (mask0 == -8) {
            return SegmentTitles(
                updatedOn = updatedOn,
                frequency = frequency,
                data = data
            )
        } else {
            val localConstructor: Constructor<SegmentTitles> = constructorCache
                ?: SegmentTitles::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType, Int::class.javaObjectType,
                    Map::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorCache = it }
            // The trailing null fills the marker parameter, and the mask tells the constructor
            // which arguments to replace with defaults.
            return localConstructor.newInstance(updatedOn, frequency, data, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SegmentTitles?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("updatedOn")
            nullableLongAdapter.toJson(writer, value_.updatedOn)
            writer.name("frequency")
            nullableIntAdapter.toJson(writer, value_.frequency)
            writer.name("data")
            // A null map is passed to the map adapter as it is.
            nullableMapOfStringNullableSegmentLiveItemAdapter.toJson(writer, value_.data)
            writer.endObject()
        }
    }
}
