/*
 * Reads and writes VideoContent as a JSON object whose only key is content. The nested object goes
 * to the Moshi adapter for VideoContent.Content.
 */
package com.renvivex.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoContent>() {
    /**
     * selectName returns 0 for content and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val contentAdapter: JsonAdapter<VideoContent.Content> = moshi.adapter(
        VideoContent.Content::class.java,
        emptySet(),
        "content"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"VideoContent"})"
    }

    override fun fromJson(
        reader: JsonReader
    ): VideoContent {
        reader.beginObject()
        var content: VideoContent.Content? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for content throws instead of being stored.
                    content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "content", "content",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        return VideoContent().apply {
            // If the key was absent, the new object's default empty Content is kept, so the result
            // never has a null content.
            this.content = content ?: this.content
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: VideoContent?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        // Content is always written, even when all of its fields are null.
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
