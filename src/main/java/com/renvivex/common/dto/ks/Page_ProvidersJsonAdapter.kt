/*
 * Converts a page's provider block between JSON and Providers, handing each of its two nested
 * objects to the adapter Moshi supplies for that type. The key at options index 1 is stored in the
 * allAccess property, and toJson writes it back under that same key, so the JSON name and the
 * property name differ. Absent keys leave the constructor's defaults, and unknown keys are
 * skipped.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.Page.Providers
import com.renvivex.common.dto.ks.Page.Providers.Adobe
import com.renvivex.common.dto.ks.Page.Providers.AllAccess
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Page_ProvidersJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Providers>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adobe", "paramountplus")

  private val adobeAdapter: JsonAdapter<Adobe?> = moshi.adapter(Adobe::class.java,
      emptySet(), "adobe")

  /**
   * The allAccess label passed here is not a JSON key, because values reach this adapter from the
   * second entry of options.
   */
  private val allAccessAdapter: JsonAdapter<AllAccess?> = moshi.adapter(AllAccess::class.java,
      emptySet(), "allAccess")

  public override fun fromJson(reader: JsonReader): Providers {
    var adobe: Adobe? = null
    var allAccess: AllAccess? = null
    var adobeSet = false
    var allAccessSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          adobe = adobeAdapter.fromJson(reader)
          adobeSet = true
        }
        1 -> {
          // The delegate consumes the whole nested object, which leaves the reader at the next key
          // of this object.
          allAccess = allAccessAdapter.fromJson(reader)
          allAccessSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Providers()
    if (adobeSet) {
      result.adobe = adobe
    }
    if (allAccessSet) {
      result.allAccess = allAccess
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Providers?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adobe")
    adobeAdapter.toJson(writer, value_.adobe)
    writer.name("paramountplus")
    allAccessAdapter.toJson(writer, value_.allAccess)
    writer.endObject()
  }

  public override fun toString(): String {
    return "GeneratedJsonAdapter(Page.Providers)"
  }
}
