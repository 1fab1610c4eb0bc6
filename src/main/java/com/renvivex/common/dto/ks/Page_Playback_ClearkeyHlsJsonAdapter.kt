/*
 * Maps Page.Playback.ClearkeyHls to a JSON object whose only known key, "tokenUrl", fills the
 * licenseUrl property; the Playback adapter asks Moshi for this type when it reads
 * "hls_encryption". Other keys are skipped, and licenseUrl is replaced only when "tokenUrl" is
 * present, even with a null.
 */
package com.renvivex.common.dto.ks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Page_Playback_ClearkeyHlsJsonAdapter(moshi: Moshi) : JsonAdapter<Page.Playback.ClearkeyHls>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tokenUrl")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "tokenUrl")

  /**
   * Capacity 47 is 21 for "GeneratedJsonAdapter(", 25 for the type name and 1 for ")".
   */
  public override fun toString(): String = buildString(47) { append("GeneratedJsonAdapter(").append("Page.Playback.ClearkeyHls").append(')') }

  public override fun fromJson(reader: JsonReader): Page.Playback.ClearkeyHls {
    var licenseUrl: String? = null
    var set_licenseUrl: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // tokenUrl
          licenseUrl = stringAdapter.fromJson(reader)
          set_licenseUrl = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Page.Playback.ClearkeyHls().apply {
      if (set_licenseUrl) {
        this.licenseUrl = licenseUrl
      }
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Page.Playback.ClearkeyHls?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tokenUrl")
    stringAdapter.toJson(writer, value_.licenseUrl)
    writer.endObject()
  }
}
