/*
 * Reads and writes DeepLink as a JSON object. The about, properties and schedule values go through
 * the adapters Moshi finds for those types, while storeLink and url are strings. fromJson records
 * each recognised key with a flag, skips the rest, and builds the DeepLink only at the end.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeepLinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeepLink>() {
    /**
     * The keys are in alphabetical order, and positions 0 to 4 are the when branches below, so
     * adding a key means renumbering both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("about", "properties", "schedule", "storeLink", "url")

    /**
     * Because About carries the JsonClass annotation, Moshi resolves this to
     * DeepLink_AboutJsonAdapter.
     */
    private val aboutAdapter: JsonAdapter<DeepLink.About?> =
        moshi.adapter(DeepLink.About::class.java, emptySet(), "about")

    private val propertiesAdapter: JsonAdapter<Properties?> =
        moshi.adapter(Properties::class.java, emptySet(), "properties")

    private val scheduleAdapter: JsonAdapter<Schedule?> =
        moshi.adapter(Schedule::class.java, emptySet(), "schedule")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "storeLink")

    /**
     * 30 is the length of GeneratedJsonAdapter(DeepLink).
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("DeepLink").append(')')
    }

    override fun fromJson(reader: JsonReader): DeepLink {
        var about: DeepLink.About? = null
        var aboutSet = 0
        var properties: Properties? = null
        var propertiesSet = 0
        var schedule: Schedule? = null
        var scheduleSet = 0
        var storeLink: String? = null
        var storeLinkSet = 0
        var url: String? = null
        var urlSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    about = aboutAdapter.fromJson(reader)
                    aboutSet = 1
                }
                1 -> {
                    properties = propertiesAdapter.fromJson(reader)
                    propertiesSet = 1
                }
                2 -> {
                    schedule = scheduleAdapter.fromJson(reader)
                    scheduleSet = 1
                }
                3 -> {
                    storeLink = stringAdapter.fromJson(reader)
                    storeLinkSet = 1
                }
                4 -> {
                    url = stringAdapter.fromJson(reader)
                    urlSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as well, including any nested object or array, so the
                    // next hasNext and selectName start at the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Values are assigned only after the whole object is read, so a failure partway through
        // throws without returning a half-filled DeepLink.
        val result = DeepLink()
        if (aboutSet != 0) {
            result.about = about
        }
        if (propertiesSet != 0) {
            result.properties = properties
        }
        if (scheduleSet != 0) {
            result.schedule = schedule
        }
        if (storeLinkSet != 0) {
            result.storeLink = storeLink
        }
        if (urlSet != 0) {
            result.url = url
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: DeepLink?) {
        // A null here throws, so callers writing a nullable DeepLink need the nullSafe wrapper
        // named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null properties are passed to the field adapters too; whether the name and null then
        // appear in the output depends on the writer's serializeNulls setting.
        writer.name("about")
        aboutAdapter.toJson(writer, value_.about)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value_.properties)
        writer.name("schedule")
        scheduleAdapter.toJson(writer, value_.schedule)
        writer.name("storeLink")
        stringAdapter.toJson(writer, value_.storeLink)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
