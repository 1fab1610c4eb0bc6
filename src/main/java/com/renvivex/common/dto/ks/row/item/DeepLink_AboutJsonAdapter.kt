/*
 * Maps DeepLink.About to and from a JSON object with description, images, shortTitle and title.
 * The three text keys share one String adapter, and images goes through the adapter Moshi finds
 * for Image. Reading fills locals and presence flags first and builds the object at the end, while
 * writing emits every key in alphabetical order.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeepLink_AboutJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeepLink.About>() {
    /**
     * Index 0 is description and index 3 is title, matching the when branches, so the list and the
     * branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "images", "shortTitle", "title")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")

    private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(), "images")

    /**
     * 36 is the length of GeneratedJsonAdapter(DeepLink.About).
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DeepLink.About").append(')')
    }

    override fun fromJson(reader: JsonReader): DeepLink.About {
        var description: String? = null
        var descriptionSet = 0
        var images: Image? = null
        var imagesSet = 0
        var shortTitle: String? = null
        var shortTitleSet = 0
        var title: String? = null
        var titleSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched key, for example subtitle, yields -1 and is dropped along with its
            // value rather than failing the read.
            when (reader.selectName(options)) {
                0 -> {
                    description = stringAdapter.fromJson(reader)
                    descriptionSet = 1
                }
                1 -> {
                    images = imageAdapter.fromJson(reader)
                    imagesSet = 1
                }
                2 -> {
                    shortTitle = stringAdapter.fromJson(reader)
                    shortTitleSet = 1
                }
                3 -> {
                    title = stringAdapter.fromJson(reader)
                    titleSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = DeepLink.About()
        // Assigning only flagged keys leaves an absent key at the default the About class
        // declares, which is null for every field.
        if (descriptionSet != 0) {
            result.description = description
        }
        if (imagesSet != 0) {
            result.images = images
        }
        if (shortTitleSet != 0) {
            result.shortTitle = shortTitle
        }
        if (titleSet != 0) {
            result.title = title
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: DeepLink.About?) {
        // Writing a null About directly is rejected with a NullPointerException.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("images")
        imageAdapter.toJson(writer, value_.images)
        writer.name("shortTitle")
        stringAdapter.toJson(writer, value_.shortTitle)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
