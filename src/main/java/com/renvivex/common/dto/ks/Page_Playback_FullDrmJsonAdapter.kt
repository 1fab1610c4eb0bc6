/*
 * Converts a DRM playback descriptor between JSON and FullDrm with Moshi: a token URL string plus
 * a nested license object. fromJson walks the keys through the options table and hands each value
 * to the adapter for its type. It builds the result only after endObject, so keys missing from the
 * input leave the constructor's defaults untouched. toJson writes both keys under the same names
 * fromJson reads, so its output parses back to the same fields.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.Page.Playback.FullDrm
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Page_Playback_FullDrmJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FullDrm>() {
  /**
   * selectName returns the position in this list, so index 0 must stay the token URL and index 1
   * the nested object to match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tokenUrl", "widevine")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tokenUrl")

  private val widevineAdapter: JsonAdapter<Page.Playback.Widevine?> =
      moshi.adapter(Page.Playback.Widevine::class.java, emptySet(), "widevine")

  public override fun fromJson(reader: JsonReader): FullDrm {
    var tokenUrl: String? = null
    var widevine: Page.Playback.Widevine? = null
    var tokenUrlSet = false
    var widevineSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          tokenUrl = stringAdapter.fromJson(reader)
          tokenUrlSet = true
        }
        1 -> {
          widevine = widevineAdapter.fromJson(reader)
          widevineSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = FullDrm()
    if (tokenUrlSet) {
      result.tokenUrl = tokenUrl
    }
    if (widevineSet) {
      result.widevine = widevine
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: FullDrm?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tokenUrl")
    stringAdapter.toJson(writer, value_.tokenUrl)
    writer.name("widevine")
    widevineAdapter.toJson(writer, value_.widevine)
    writer.endObject()
  }

  public override fun toString(): String {
    return "GeneratedJsonAdapter(Page.Playback.FullDrm)"
  }
}
