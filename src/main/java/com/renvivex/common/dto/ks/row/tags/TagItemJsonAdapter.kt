/*
 * Moshi adapter that reads a JSON object into a TagItem and writes one back out. fromJson matches
 * each key against the options table and sends the value to a String, Tag or List<TagItem> adapter
 * obtained from Moshi. It keeps each value in a local until the object closes, then copies the
 * locals into a new TagItem. toJson writes all fourteen keys in the same alphabetical order.
 * League items go back through Moshi's TagItem adapter, so items can contain items to any depth.
 */
package com.renvivex.common.dto.ks.row.tags

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TagItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TagItem>() {
    /**
     * The order of these names sets the indices that selectName returns, so the when branches in
     * fromJson depend on it. For example, "leagues" is index 4. Adding or reordering a name means
     * renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "abbreviation",
            "displayAbbreviation",
            "displayName",
            "id",
            "leagues",
            "lottieImageUrl",
            "name",
            "position",
            "rolloverAnimationJsonUrl",
            "rolloverImageUrl",
            "scoringId",
            "staticActiveImageUrl",
            "staticImageUrl",
            "tag",
        )

    /**
     * One adapter serves every String field; the last argument only names the first field that
     * uses it.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "abbreviation",
        )

    /**
     * Built from the parameterized type List<TagItem>, so each element is read by whatever adapter
     * Moshi resolves for TagItem.
     */
    private val listOfTagItemAdapter: JsonAdapter<List<TagItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TagItem::class.java,
            ),
            emptySet(),
            "leagues",
        )

    private val tagAdapter: JsonAdapter<Tag?> =
        moshi.adapter(
            Tag::class.java,
            emptySet(),
            "tag",
        )

    /**
     * A key that never appears leaves its field null, and when a key repeats, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): TagItem {
        reader.beginObject()
        var abbreviation: String? = null
        var displayAbbreviation: String? = null
        var displayName: String? = null
        var id: String? = null
        var leagues: List<TagItem>? = null
        var lottieImageUrl: String? = null
        var name: String? = null
        var position: String? = null
        var rolloverAnimationJsonUrl: String? = null
        var rolloverImageUrl: String? = null
        var scoringId: String? = null
        var staticActiveImageUrl: String? = null
        var staticImageUrl: String? = null
        var tag: Tag? = null
        while (reader.hasNext()) {
            // Returns the index of a matched key and consumes the key, or returns -1 for a key
            // that is not in options.
            when (reader.selectName(options)) {
                0 -> {
                    abbreviation = stringAdapter.fromJson(reader)
                }

                1 -> {
                    displayAbbreviation = stringAdapter.fromJson(reader)
                }

                2 -> {
                    displayName = stringAdapter.fromJson(reader)
                }

                3 -> {
                    id = stringAdapter.fromJson(reader)
                }

                4 -> {
                    leagues = listOfTagItemAdapter.fromJson(reader)
                }

                5 -> {
                    lottieImageUrl = stringAdapter.fromJson(reader)
                }

                6 -> {
                    name = stringAdapter.fromJson(reader)
                }

                7 -> {
                    position = stringAdapter.fromJson(reader)
                }

                8 -> {
                    rolloverAnimationJsonUrl = stringAdapter.fromJson(reader)
                }

                9 -> {
                    rolloverImageUrl = stringAdapter.fromJson(reader)
                }

                10 -> {
                    scoringId = stringAdapter.fromJson(reader)
                }

                11 -> {
                    staticActiveImageUrl = stringAdapter.fromJson(reader)
                }

                12 -> {
                    staticImageUrl = stringAdapter.fromJson(reader)
                }

                13 -> {
                    tag = tagAdapter.fromJson(reader)
                }

                -1 -> {
                    // On a miss selectName consumes nothing, so both the unknown name and its
                    // value must be skipped before the next hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // TagItem has only a no-argument constructor, so the result is built empty and then each
        // field is assigned.
        val result =
            TagItem()
        result.abbreviation = abbreviation
        result.displayAbbreviation = displayAbbreviation
        result.displayName = displayName
        result.id = id
        result.leagues = leagues
        result.lottieImageUrl = lottieImageUrl
        result.name = name
        result.position = position
        result.rolloverAnimationJsonUrl = rolloverAnimationJsonUrl
        result.rolloverImageUrl = rolloverImageUrl
        result.scoringId = scoringId
        result.staticActiveImageUrl = staticActiveImageUrl
        result.staticImageUrl = staticImageUrl
        result.tag = tag
        return result
    }

    /**
     * Writes every property, null ones included. Each goes through its field adapter, so how a
     * null appears depends on that adapter and on the writer.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: TagItem?,
    ) {
        // A null TagItem itself is rejected here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("abbreviation")
        stringAdapter.toJson(
            writer,
            value_.abbreviation,
        )
        writer.name("displayAbbreviation")
        stringAdapter.toJson(
            writer,
            value_.displayAbbreviation,
        )
        writer.name("displayName")
        stringAdapter.toJson(
            writer,
            value_.displayName,
        )
        writer.name("id")
        stringAdapter.toJson(
            writer,
            value_.id,
        )
        // The element adapter writes each league item in turn, so a deep tree recurses through it.
        writer.name("leagues")
        listOfTagItemAdapter.toJson(
            writer,
            value_.leagues,
        )
        writer.name("lottieImageUrl")
        stringAdapter.toJson(
            writer,
            value_.lottieImageUrl,
        )
        writer.name("name")
        stringAdapter.toJson(
            writer,
            value_.name,
        )
        writer.name("position")
        stringAdapter.toJson(
            writer,
            value_.position,
        )
        writer.name("rolloverAnimationJsonUrl")
        stringAdapter.toJson(
            writer,
            value_.rolloverAnimationJsonUrl,
        )
        writer.name("rolloverImageUrl")
        stringAdapter.toJson(
            writer,
            value_.rolloverImageUrl,
        )
        writer.name("scoringId")
        stringAdapter.toJson(
            writer,
            value_.scoringId,
        )
        writer.name("staticActiveImageUrl")
        stringAdapter.toJson(
            writer,
            value_.staticActiveImageUrl,
        )
        writer.name("staticImageUrl")
        stringAdapter.toJson(
            writer,
            value_.staticImageUrl,
        )
        writer.name("tag")
        tagAdapter.toJson(
            writer,
            value_.tag,
        )
        writer.endObject()
    }

    /**
     * The initial capacity of 29 is exactly the length of "GeneratedJsonAdapter(TagItem)".
     */
    override fun toString(): String =
        buildString(29) {
            append("GeneratedJsonAdapter(").append("TagItem").append(')')
        }
}
