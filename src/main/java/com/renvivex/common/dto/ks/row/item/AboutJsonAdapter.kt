/*
 * Maps About to and from a JSON object. Reading sends each key, by its index in the options list,
 * to a String, Long or Image adapter and records which keys appeared. Afterwards it builds an
 * About from those values. Writing emits all eight keys in the options order, routing each value
 * through the same three adapters.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AboutJsonAdapter(
    moshi: Moshi
) : JsonAdapter<About>() {
    /**
     * The alphabetical order fixes each key's index: description 0, duration 1, images 2, prefix
     * 3, publishedOn 4, segmentTitle 5, shortTitle 6, title 7. These indices match the when
     * branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("description", "duration", "images", "prefix", "publishedOn", "segmentTitle", "shortTitle", "title")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")
    /**
     * javaObjectType requests the boxed java.lang.Long adapter instead of primitive long, which
     * matches the nullable duration and publishedOn properties that share it.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "duration")
    private val imageAdapter: JsonAdapter<Image> = moshi.adapter(Image::class.java, emptySet(), "images")

    override fun fromJson(reader: JsonReader): About {
        var _reader = reader
        _reader.beginObject()
        var description: String? = null
        var duration: Long? = null
        var images: Image? = null
        var prefix: String? = null
        var publishedOn: Long? = null
        var segmentTitle: String? = null
        var shortTitle: String? = null
        var title: String? = null
        var description_set = false
        var duration_set = false
        var images_set = false
        var prefix_set = false
        var publishedOn_set = false
        var segmentTitle_set = false
        var shortTitle_set = false
        var title_set = false
        while (_reader.hasNext()) {
            // Both Long fields go through longAdapter. A value that is not a whole number within
            // Long range makes that adapter throw, and since nothing here catches it, the whole
            // read fails.
            when (_reader.selectName(options)) {
                0 -> {
                    description = stringAdapter.fromJson(_reader)
                    description_set = true
                }
                1 -> {
                    duration = longAdapter.fromJson(_reader)
                    duration_set = true
                }
                2 -> {
                    images = imageAdapter.fromJson(_reader)
                    images_set = true
                }
                3 -> {
                    prefix = stringAdapter.fromJson(_reader)
                    prefix_set = true
                }
                4 -> {
                    publishedOn = longAdapter.fromJson(_reader)
                    publishedOn_set = true
                }
                5 -> {
                    segmentTitle = stringAdapter.fromJson(_reader)
                    segmentTitle_set = true
                }
                6 -> {
                    shortTitle = stringAdapter.fromJson(_reader)
                    shortTitle_set = true
                }
                7 -> {
                    title = stringAdapter.fromJson(_reader)
                    title_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // The About is created only after the whole object is read, so a failing value leaves no
        // partly filled About behind.
        val _result = About()
        if (description_set) {
            _result.description = description
        }
        // With {"duration":120}, only duration_set is true, so duration becomes 120 and the other
        // seven properties keep their null defaults.
        if (duration_set) {
            _result.duration = duration
        }
        if (images_set) {
            _result.images = images
        }
        if (prefix_set) {
            _result.prefix = prefix
        }
        if (publishedOn_set) {
            _result.publishedOn = publishedOn
        }
        if (segmentTitle_set) {
            _result.segmentTitle = segmentTitle
        }
        if (shortTitle_set) {
            _result.shortTitle = shortTitle
        }
        if (title_set) {
            _result.title = title
        }
        return _result
    }

    override fun toJson(writer: JsonWriter, value: About?) {
        // This adapter alone cannot write a null About; the message points to wrapping it with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("images")
        imageAdapter.toJson(writer, value.images)
        writer.name("prefix")
        stringAdapter.toJson(writer, value.prefix)
        writer.name("publishedOn")
        longAdapter.toJson(writer, value.publishedOn)
        writer.name("segmentTitle")
        stringAdapter.toJson(writer, value.segmentTitle)
        writer.name("shortTitle")
        stringAdapter.toJson(writer, value.shortTitle)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    /**
     * 27 is the exact length of GeneratedJsonAdapter(About): 21 plus 5 plus 1.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("About").append(')')
    }
}
