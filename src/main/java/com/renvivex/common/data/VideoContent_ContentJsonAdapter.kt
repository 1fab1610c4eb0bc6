/*
 * Converts VideoContent.Content to and from a JSON object with the keys channel, genre, id, length
 * and rating. String fields share one string adapter, and genre uses a List<String> adapter; both
 * come from Moshi at construction. Reading tracks which keys appeared, so absent keys keep the
 * defaults of a new Content. Writing emits every key.
 */
package com.renvivex.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class VideoContent_ContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoContent.Content>() {
    /**
     * This order fixes the selectName indices 0 to 4 that fromJson switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channel", "genre", "id",
        "length", "rating")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "channel")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "genre")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"VideoContent.Content"})"
    }

    override fun fromJson(
        reader: JsonReader
    ): VideoContent.Content {
        reader.beginObject()
        var channel: String? = null
        var genre: List<String>? = null
        var id: String? = null
        var length: String? = null
        var rating: String? = null
        // Each Set flag tells a key that was present with null apart from a key that was absent;
        // in both cases the local stays null.
        var channelSet = false
        var genreSet = false
        var idSet = false
        var lengthSet = false
        var ratingSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    channel = stringAdapter.fromJson(reader)
                    channelSet = true
                }
                1 -> {
                    genre = listOfStringAdapter.fromJson(reader)
                    genreSet = true
                }
                2 -> {
                    id = stringAdapter.fromJson(reader)
                    idSet = true
                }
                3 -> {
                    length = stringAdapter.fromJson(reader)
                    lengthSet = true
                }
                4 -> {
                    rating = stringAdapter.fromJson(reader)
                    ratingSet = true
                }
            }
        }
        reader.endObject()
        return VideoContent.Content().apply {
            // Only keys that were present overwrite the defaults. Since every default is null,
            // {"rating":null} and {} both give a null rating.
            if (channelSet) {
                this.channel = channel
            }
            if (genreSet) {
                this.genre = genre
            }
            if (idSet) {
                this.id = id
            }
            if (lengthSet) {
                this.length = length
            }
            if (ratingSet) {
                this.rating = rating
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: VideoContent.Content?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channel")
        // Every key is written in this fixed order, and how null values appear depends on the
        // writer's serializeNulls setting.
        stringAdapter.toJson(writer, value_.channel)
        writer.name("genre")
        listOfStringAdapter.toJson(writer, value_.genre)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("length")
        stringAdapter.toJson(writer, value_.length)
        writer.name("rating")
        stringAdapter.toJson(writer, value_.rating)
        writer.endObject()
    }
}
