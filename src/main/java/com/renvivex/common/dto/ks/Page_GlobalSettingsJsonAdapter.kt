/*
 * Maps Page.GlobalSettings to a JSON object with the single key "max429Length", whose Long value
 * is stored in the timestamp property. fromJson builds the no-argument instance and overwrites
 * timestamp only when the key appeared, so a missing key keeps the class default while an explicit
 * JSON null stores null.
 */
package com.renvivex.common.dto.ks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Page_GlobalSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<Page.GlobalSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("max429Length")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "max429Length")

  /**
   * Capacity 41 is the exact length: 21 characters of "GeneratedJsonAdapter(", 19 of the type name
   * and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("Page.GlobalSettings").append(')') }

  public override fun fromJson(reader: JsonReader): Page.GlobalSettings {
    var max429Length: Long? = null
    var set_max429Length: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // max429Length
          max429Length = longAdapter.fromJson(reader)
          set_max429Length = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Page.GlobalSettings().apply {
      if (set_max429Length) {
        timestamp = max429Length
      }
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Page.GlobalSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("max429Length")
    longAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}
