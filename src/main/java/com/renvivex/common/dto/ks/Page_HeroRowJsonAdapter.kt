/*
 * Maps Page.HeroRow to a JSON object whose "data" array becomes the items list and whose
 * "properties" object becomes meta. Both values are handed to Moshi adapters for RowItem and
 * RowMeta, so the shape of each element is decided there, not here. Keys are matched by their
 * index in options, unknown keys are skipped, and a key seen twice keeps its last value.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.row.RowItem
import com.renvivex.common.dto.ks.row.RowMeta
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Page_HeroRowJsonAdapter(moshi: Moshi) : JsonAdapter<Page.HeroRow>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "properties")

  /**
   * Types.newParameterizedType keeps the RowItem element type, which a plain List class token
   * would lose to erasure, so elements are parsed as RowItem rather than as generic maps.
   */
  private val itemListAdapter: JsonAdapter<List<RowItem>> =
      moshi.adapter<List<RowItem>>(Types.newParameterizedType(List::class.java, RowItem::class.java),
      emptySet(), "data")

  private val metaAdapter: JsonAdapter<RowMeta> = moshi.adapter<RowMeta>(RowMeta::class.java,
      emptySet(), "properties")

  public override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("Page.HeroRow").append(')') }

  public override fun fromJson(reader: JsonReader): Page.HeroRow {
    var items: List<RowItem>? = null
    var set_items: Boolean = false
    var meta: RowMeta? = null
    var set_meta: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // data
          items = itemListAdapter.fromJson(reader)
          set_items = true
        }
        1 -> {
          // properties
          meta = metaAdapter.fromJson(reader)
          set_meta = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Page.HeroRow().apply {
      if (set_items) {
        this.items = items
      }
      if (set_meta) {
        this.meta = meta
      }
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Page.HeroRow?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are written on every call, in the same order as options.
    writer.beginObject()
    writer.name("data")
    itemListAdapter.toJson(writer, value_.items)
    writer.name("properties")
    metaAdapter.toJson(writer, value_.meta)
    writer.endObject()
  }
}
