/*
 * Reads and writes TagPage JSON objects with Moshi. Header values go to the Header adapter Moshi
 * supplies, and the content and relatedLeagues arrays go to list adapters, so parsing one page
 * also parses its nested header, rows and items. The six string properties share one String
 * adapter. A nine-bit mask records which keys were read and picks the direct constructor or the
 * cached reflective one; toJson emits all nine properties in declaration order.
 */
package com.renvivex.common.dto.tag

import com.renvivex.common.dto.ks.row.tags.TagItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TagPageJsonAdapter(moshi: Moshi) : JsonAdapter<TagPage>() {
    /**
     * Position here is both the selectName index in fromJson and the mask bit: type is 0 with bit
     * 0x01, autoplay is 8 with bit 0x100.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "header", "title",
        "description", "thumbnail", "staticImageUrl", "content", "relatedLeagues", "autoplay")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * These nested adapters are resolved once, when this adapter is built, and then reused by
     * every page parse.
     */
    private val headerAdapter: JsonAdapter<Header?> = moshi.adapter(Header::class.java, emptySet(),
        "header")

    private val contentAdapter: JsonAdapter<List<ContentRow>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ContentRow::class.java),
            emptySet(), "content")

    private val relatedLeaguesAdapter: JsonAdapter<List<TagItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TagItem::class.java),
            emptySet(), "relatedLeagues")

    /**
     * Stays null until a page arrives that is missing some key; the lookup then runs once and
     * later partial pages reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<TagPage>? = null

    /**
     * Capacity 29 is 21 + 7 + 1, the exact length of the returned label.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("TagPage").append(')')
    }

    override fun fromJson(reader: JsonReader): TagPage {
        var type: String? = null
        var header: Header? = null
        var title: String? = null
        var description: String? = null
        var thumbnail: String? = null
        var staticImageUrl: String? = null
        var content: List<ContentRow>? = null
        var relatedLeagues: List<TagItem>? = null
        var autoplay: String? = null
        // Bit i stays set only while key i is unseen; a JSON null still clears it, so an explicit
        // null is passed on rather than defaulted.
        var `$mask`: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped whole, including any nested objects under
                    // them.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x01.inv()
                }
                1 -> {
                    header = headerAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x02.inv()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x04.inv()
                }
                3 -> {
                    description = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x08.inv()
                }
                4 -> {
                    thumbnail = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x10.inv()
                }
                5 -> {
                    staticImageUrl = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x20.inv()
                }
                6 -> {
                    content = contentAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x40.inv()
                }
                7 -> {
                    relatedLeagues = relatedLeaguesAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x80.inv()
                }
                8 -> {
                    autoplay = stringAdapter.fromJson(reader)
                    `$mask` = `$mask` and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffe00 is -1 with bits 0 to 8 cleared, meaning all nine keys were read; a page with
        // only header and content gives 0xffffffbd and goes to the reflective constructor.
        if (`$mask` == 0xffff_fe00.toInt()) {
            return TagPage(
                type = type,
                header = header,
                title = title,
                description = description,
                thumbnail = thumbnail,
                staticImageUrl = staticImageUrl,
                content = content,
                relatedLeagues = relatedLeagues,
                autoplay = autoplay
            )
        }
        // The parameter types must match TagPage's properties in order, followed by the int mask
        // and the marker type; a new property means extending this list, the newInstance call and
        // the mask.
        val localConstructor: Constructor<TagPage> = this.constructorRef ?:
        TagPage::class.java.getDeclaredConstructor(String::class.java, Header::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            List::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(type, header, title, description, thumbnail,
            staticImageUrl, content, relatedLeagues, autoplay, `$mask`, null)
    }

    override fun toJson(writer: JsonWriter, value: TagPage?) {
        // A null page fails immediately instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, null or not, so the key order in the output always follows
        // this sequence.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("header")
        headerAdapter.toJson(writer, value.header)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value.thumbnail)
        writer.name("staticImageUrl")
        stringAdapter.toJson(writer, value.staticImageUrl)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.name("relatedLeagues")
        relatedLeaguesAdapter.toJson(writer, value.relatedLeagues)
        writer.name("autoplay")
        stringAdapter.toJson(writer, value.autoplay)
        writer.endObject()
    }
}
