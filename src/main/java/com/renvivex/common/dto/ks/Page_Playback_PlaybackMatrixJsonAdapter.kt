/*
 * Maps a four-string playback matrix between JSON and PlaybackMatrix. Three JSON keys are stored
 * in properties with other names: "both" fills fallback, "none" fills primary, and the key at
 * options index 3 fills secondary, while the first key keeps its name. toJson applies the same
 * pairing in reverse, so both directions must change together or a round trip will shift values
 * between properties.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.Page.Playback.PlaybackMatrix
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Page_Playback_PlaybackMatrixJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlaybackMatrix>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("adobe", "both", "none", "paramountplus")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "adobe")

  public override fun fromJson(reader: JsonReader): PlaybackMatrix {
    var adobe: String? = null
    var both: String? = null
    var none: String? = null
    var paramountplus: String? = null
    var adobeSet = false
    var bothSet = false
    var noneSet = false
    var paramountplusSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read every time and the last value wins, because the local is simply
      // overwritten.
      when (reader.selectName(options)) {
        0 -> {
          adobe = stringAdapter.fromJson(reader)
          adobeSet = true
        }
        1 -> {
          both = stringAdapter.fromJson(reader)
          bothSet = true
        }
        2 -> {
          none = stringAdapter.fromJson(reader)
          noneSet = true
        }
        3 -> {
          paramountplus = stringAdapter.fromJson(reader)
          paramountplusSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only keys seen in the input are assigned, so a missing key keeps the constructor's default,
    // while a key present with a null value still replaces it.
    val result = PlaybackMatrix()
    if (adobeSet) {
      result.adobe = adobe
    }
    if (bothSet) {
      result.fallback = both
    }
    if (noneSet) {
      result.primary = none
    }
    if (paramountplusSet) {
      result.secondary = paramountplus
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: PlaybackMatrix?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four keys are always written, and whether null values appear in the output depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("adobe")
    stringAdapter.toJson(writer, value_.adobe)
    writer.name("both")
    stringAdapter.toJson(writer, value_.fallback)
    writer.name("none")
    stringAdapter.toJson(writer, value_.primary)
    writer.name("paramountplus")
    stringAdapter.toJson(writer, value_.secondary)
    writer.endObject()
  }

  public override fun toString(): String {
    return "GeneratedJsonAdapter(Page.Playback.PlaybackMatrix)"
  }
}
