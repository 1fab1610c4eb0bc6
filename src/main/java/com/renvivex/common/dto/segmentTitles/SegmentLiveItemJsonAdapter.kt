/*
 * Reads and writes a SegmentLiveItem as a JSON object with the keys channel, startTime, id,
 * segmentTitle and type. fromJson collects values into locals and clears one mask bit for each key
 * it sees. If all five keys were seen, it calls the constructor directly. Otherwise it passes the
 * mask to a cached reflective constructor, so the missing fields take their declared defaults.
 * toJson writes all five keys in a fixed order.
 */
package com.renvivex.common.dto.segmentTitles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class SegmentLiveItemJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentLiveItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("channel", "startTime", "id", "segmentTitle", "type")

    /**
     * One String adapter serves channel, id, segmentTitle and type, and null values pass through
     * unchecked.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "channel")

    /**
     * The boxed Long type lets startTime be null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "startTime")

    @Volatile
    private var constructorCache: Constructor<SegmentLiveItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"SegmentLiveItem"})"

    override fun fromJson(reader: JsonReader): SegmentLiveItem {
        reader.beginObject()
        var channel: String? = null
        var startTime: Long? = null
        var id: String? = null
        var segmentTitle: String? = null
        var type: String? = null
        // Bits 0 to 4 stand for channel, startTime, id, segmentTitle and type, in that order. A
        // key clears its bit even when its value is null, so an explicit null counts as present.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    channel = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    startTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    segmentTitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with its low five bits cleared. For example, an object with only channel and
        // id gives -1 & -2 & -5 = -6. That leaves bits 1, 3 and 4 set, so startTime, segmentTitle
        // and type fall to their defaults.
        if (mask0 == -32) {
            return SegmentLiveItem(
                channel = channel,
                startTime = startTime,
                id = id,
                segmentTitle = segmentTitle,
                type = type
            )
        } else {
            // The parameter types must match the constructor's declared order, followed by the int
            // mask and the marker. The lookup runs once, and later calls reuse the cached result.
            val localConstructor: Constructor<SegmentLiveItem> = constructorCache
                ?: SegmentLiveItem::class.java.getDeclaredConstructor(String::class.java, Long::class.javaObjectType,
                        String::class.java, String::class.java, String::class.java,
                        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorCache = it }
            return localConstructor.newInstance(
                channel,
                startTime,
                id,
                segmentTitle,
                type,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SegmentLiveItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("channel")
            stringAdapter.toJson(writer, value_.channel)
            writer.name("startTime")
            nullableLongAdapter.toJson(writer, value_.startTime)
            writer.name("id")
            stringAdapter.toJson(writer, value_.id)
            writer.name("segmentTitle")
            stringAdapter.toJson(writer, value_.segmentTitle)
            writer.name("type")
            stringAdapter.toJson(writer, value_.type)
            writer.endObject()
        }
    }
}
