/*
 * Reads and writes Flags as a JSON object with two Boolean keys, ignoring any other keys. fromJson
 * reads each value and notes that its key appeared. Only after the object ends does it build Flags
 * with the no-argument constructor and assign the values it saw. toJson writes both keys.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FlagsJsonAdapter(moshi: Moshi
) : JsonAdapter<Flags>() {

  private val options: JsonReader.Options = JsonReader.Options.of("suppressPreroll", "useDai")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "suppressPreroll")

  override fun fromJson(reader: JsonReader): Flags {
    var suppressPreroll: Boolean? = null
    var useDai: Boolean? = null
    // Set even when the value is an explicit null, so a present null is assigned, while an absent
    // key leaves the property's initial value.
    var set0 = 0
    var set1 = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          suppressPreroll = booleanAdapter.fromJson(reader)
          set0 = set0 or 0x1
        }
        1 -> {
          useDai = booleanAdapter.fromJson(reader)
          set1 = set1 or 0x1
        }
      }
    }
    reader.endObject()
    val result = Flags()
    if (set0 != 0) {
      result.suppressPreroll = suppressPreroll
    }
    if (set1 != 0) {
      result.useDai = useDai
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Flags?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("suppressPreroll")
    booleanAdapter.toJson(writer, value_.suppressPreroll)
    writer.name("useDai")
    booleanAdapter.toJson(writer, value_.useDai)
    writer.endObject()
  }

  /**
   * 27 is 21 for the prefix, 5 for "Flags" and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Flags").append(')')
  }
}
