/*
 * Maps Page.Network to a JSON object with four string keys, each into a property of a different
 * name: "logoUrlFixedSizeLarge" to code, "logoUrlLarge" to name, "name" to streamUrl and
 * "resource" to logoUrl. One nullable String adapter handles all four. fromJson assigns a property
 * only when its key appeared, and toJson writes the same four keys back from the same properties,
 * so an object read and then written keeps this pairing.
 */
package com.renvivex.common.dto.ks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Page_NetworkJsonAdapter(moshi: Moshi) : JsonAdapter<Page.Network>() {
  /**
   * The order here is the index selectName returns, so this list and the when branches below must
   * change together; moving "name" before "logoUrlLarge" would swap which property each fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("logoUrlFixedSizeLarge", "logoUrlLarge",
      "name", "resource")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "logoUrlFixedSizeLarge")

  public override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("Page.Network").append(')') }

  public override fun fromJson(reader: JsonReader): Page.Network {
    var code: String? = null
    var set_code: Boolean = false
    var name: String? = null
    var set_name: Boolean = false
    var streamUrl: String? = null
    var set_streamUrl: Boolean = false
    var logoUrl: String? = null
    var set_logoUrl: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // logoUrlFixedSizeLarge
          code = stringAdapter.fromJson(reader)
          set_code = true
        }
        1 -> {
          // logoUrlLarge
          name = stringAdapter.fromJson(reader)
          set_name = true
        }
        2 -> {
          // name
          streamUrl = stringAdapter.fromJson(reader)
          set_streamUrl = true
        }
        3 -> {
          // resource
          logoUrl = stringAdapter.fromJson(reader)
          set_logoUrl = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Page.Network().apply {
      if (set_code) {
        this.code = code
      }
      if (set_name) {
        this.name = name
      }
      if (set_streamUrl) {
        this.streamUrl = streamUrl
      }
      if (set_logoUrl) {
        this.logoUrl = logoUrl
      }
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Page.Network?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("logoUrlFixedSizeLarge")
    stringAdapter.toJson(writer, value_.code)
    writer.name("logoUrlLarge")
    stringAdapter.toJson(writer, value_.name)
    writer.name("name")
    stringAdapter.toJson(writer, value_.streamUrl)
    writer.name("resource")
    stringAdapter.toJson(writer, value_.logoUrl)
    writer.endObject()
  }
}
