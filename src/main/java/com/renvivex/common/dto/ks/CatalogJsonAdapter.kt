/*
 * Converts a Catalog to and from a JSON object whose only known key, "page", is handled by the
 * Page adapter that Moshi supplies. Reading walks the object's names, keeps the last "page" value
 * seen and skips every other name. Writing always emits the "page" key.
 */
package com.renvivex.common.dto.ks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CatalogJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Catalog>() {
    /**
     * Index 0 here is the "page" branch in fromJson, and selectName returns -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("page")

    private val pageAdapter: JsonAdapter<Page> = moshi.adapter<Page>(Page::class.java, emptySet(),
        "page")

    override fun fromJson(reader: JsonReader): Catalog {
        var page: Page? = null
        var page_set: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    page = this.pageAdapter.fromJson(reader)
                    page_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // page is assigned only when the key appeared, so an explicit null and an absent key both
        // leave it null.
        return Catalog().also {
            if (page_set) {
                it.page = page
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Catalog?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page")
        this.pageAdapter.toJson(writer, value_.page)
        writer.endObject()
    }

    /**
     * 29 is the exact length of the result: 21 characters of prefix, 7 for "Catalog" and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Catalog").append(')')
        }
}
