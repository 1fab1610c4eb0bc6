/*
 * Reads and writes a Schedule as a JSON object whose only recognised key is videoStartDate,
 * carried as a boxed Long. fromJson skips all other keys and assigns the property only when the
 * key appeared; toJson always emits that one key.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<Schedule>() {
    private val options: JsonReader.Options = JsonReader.Options.of("videoStartDate")

    /**
     * javaObjectType selects java.lang.Long rather than primitive long, which matches the nullable
     * Long? property.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "videoStartDate")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): Schedule {
        var videoStartDate: Long? = null
        var videoStartDate_set: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    videoStartDate = this.longAdapter.fromJson(reader)
                    videoStartDate_set = 1
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val schedule = Schedule()
        // With the key absent, videoStartDate keeps the null that Schedule starts with.
        if (videoStartDate_set != 0) {
            schedule.videoStartDate = videoStartDate
        }
        return schedule
    }

    override fun toJson(writer: JsonWriter, value_: Schedule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("videoStartDate")
            this.longAdapter.toJson(writer, value_.videoStartDate)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 30 = 21 for "GeneratedJsonAdapter(" + 8 for "Schedule" + 1 for the parenthesis.
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("Schedule").append(')').toString()
    }
}
