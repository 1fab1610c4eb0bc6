/*
 * Converts Event to and from JSON, reading postEvent, pregame and status in any order and building
 * the Event only once the object is closed. The pregame value is handed to the adapter Moshi finds
 * for EventStageVideo, while both text keys share one String adapter. Writing rejects a null Event
 * and emits the three keys in alphabetical order.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Event>() {
    /**
     * Index 0 is postEvent, 1 is pregame and 2 is status, and the when branches rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("postEvent", "pregame", "status")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "postEvent")

    private val stageVideoAdapter: JsonAdapter<EventStageVideo?> =
        moshi.adapter(EventStageVideo::class.java, emptySet(), "pregame")

    /**
     * 27 is the length of GeneratedJsonAdapter(Event).
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Event").append(')')
    }

    override fun fromJson(reader: JsonReader): Event {
        var postEvent: String? = null
        var postEventSet = 0
        var pregame: EventStageVideo? = null
        var pregameSet = 0
        var status: String? = null
        var statusSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    postEvent = stringAdapter.fromJson(reader)
                    postEventSet = 1
                }
                1 -> {
                    pregame = stageVideoAdapter.fromJson(reader)
                    // The flag is set even when the value read is null, so pregame is then
                    // assigned null explicitly.
                    pregameSet = 1
                }
                2 -> {
                    status = stringAdapter.fromJson(reader)
                    statusSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = Event()
        if (postEventSet != 0) {
            result.postEvent = postEvent
        }
        if (pregameSet != 0) {
            result.pregame = pregame
        }
        if (statusSet != 0) {
            result.status = status
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Event?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // postEvent comes first because names are written in the same alphabetical order as the
        // options list, not the order the Event class declares them.
        writer.name("postEvent")
        stringAdapter.toJson(writer, value_.postEvent)
        writer.name("pregame")
        stageVideoAdapter.toJson(writer, value_.pregame)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
