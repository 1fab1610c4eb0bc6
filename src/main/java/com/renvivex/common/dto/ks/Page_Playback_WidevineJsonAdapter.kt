/*
 * Converts a one-field DRM license object between JSON and its Kotlin type, reading and writing
 * only the license string.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.Page.Playback.Widevine
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Page_Playback_WidevineJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Widevine>() {
  private val options: JsonReader.Options = JsonReader.Options.of("license")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "license")

  public override fun fromJson(reader: JsonReader): Widevine {
    var license: String? = null
    var licenseSet = false
    reader.beginObject()
    // Every key other than license is skipped along with its whole value, nested objects included,
    // so extra fields in the input do not fail the parse.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          license = stringAdapter.fromJson(reader)
          licenseSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Widevine()
    // An input without license leaves the property at the constructor's default rather than
    // forcing it to null, so {} yields an untouched default instance.
    if (licenseSet) {
      result.license = license
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Widevine?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("license")
    stringAdapter.toJson(writer, value_.license)
    writer.endObject()
  }

  public override fun toString(): String {
    return "GeneratedJsonAdapter(Page.Playback.Widevine)"
  }
}
