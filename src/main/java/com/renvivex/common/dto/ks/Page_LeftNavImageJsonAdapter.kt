/*
 * Maps Page.LeftNavImage to a JSON object whose "default" string fills the url property and whose
 * "selected" string fills alt, using one Moshi String adapter for both. Each property is
 * overwritten only when its key is present, so absent keys keep the no-argument constructor's
 * values, and toJson writes both keys back under the same names.
 */
package com.renvivex.common.dto.ks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Page_LeftNavImageJsonAdapter(moshi: Moshi) : JsonAdapter<Page.LeftNavImage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("default", "selected")

  /**
   * The "default" label is only the name Moshi reports if this lookup fails; the same adapter also
   * reads and writes "selected".
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "default")

  public override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("Page.LeftNavImage").append(')') }

  public override fun fromJson(reader: JsonReader): Page.LeftNavImage {
    var url: String? = null
    var set_url: Boolean = false
    var alt: String? = null
    var set_alt: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // default
          url = stringAdapter.fromJson(reader)
          set_url = true
        }
        1 -> {
          // selected
          alt = stringAdapter.fromJson(reader)
          set_alt = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Without skipValue the loop would next meet the unknown key's value where it expects a
          // name, and reading would fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Page.LeftNavImage().apply {
      if (set_url) {
        this.url = url
      }
      if (set_alt) {
        this.alt = alt
      }
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Page.LeftNavImage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("default")
    stringAdapter.toJson(writer, value_.url)
    writer.name("selected")
    stringAdapter.toJson(writer, value_.alt)
    writer.endObject()
  }
}
