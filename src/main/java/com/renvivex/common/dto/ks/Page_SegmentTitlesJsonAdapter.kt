/*
 * Converts a segment-titles object holding one assets URL string between JSON and SegmentTitles,
 * skipping any other key and writing only assetsUrl back.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.Page.SegmentTitles
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Page_SegmentTitlesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SegmentTitles>() {
  private val options: JsonReader.Options = JsonReader.Options.of("assetsUrl")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "assetsUrl")

  public override fun fromJson(reader: JsonReader): SegmentTitles {
    var assetsUrl: String? = null
    var assetsUrlSet = false
    reader.beginObject()
    // If assetsUrl appears twice, the later value is kept, since each occurrence overwrites the
    // local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          assetsUrl = stringAdapter.fromJson(reader)
          assetsUrlSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = SegmentTitles()
    // Without the key, the property keeps the value SegmentTitles() gave it, but an explicit null
    // is still assigned because the flag is set.
    if (assetsUrlSet) {
      result.assetsUrl = assetsUrl
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: SegmentTitles?) {
    // Null input throws instead of writing a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("assetsUrl")
    stringAdapter.toJson(writer, value_.assetsUrl)
    writer.endObject()
  }

  public override fun toString(): String {
    return "GeneratedJsonAdapter(Page.SegmentTitles)"
  }
}
