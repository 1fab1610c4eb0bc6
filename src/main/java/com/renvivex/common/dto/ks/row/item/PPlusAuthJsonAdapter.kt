/*
 * Reads and writes PPlusAuth as a JSON object with Boolean keys essentials and premium, skipping
 * others. fromJson gathers both values and remembers which keys appeared, then constructs
 * PPlusAuth and sets only those. toJson writes both keys in that order.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PPlusAuthJsonAdapter(moshi: Moshi
) : JsonAdapter<PPlusAuth>() {

  private val options: JsonReader.Options = JsonReader.Options.of("essentials", "premium")

  /**
   * The boxed Boolean type makes a JSON null decode to null instead of failing.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "essentials")

  override fun fromJson(reader: JsonReader): PPlusAuth {
    var essentials: Boolean? = null
    var premium: Boolean? = null
    var set0 = 0
    var set1 = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Both the name and its value must be skipped to leave the reader on the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          essentials = booleanAdapter.fromJson(reader)
          set0 = set0 or 0x1
        }
        1 -> {
          premium = booleanAdapter.fromJson(reader)
          set1 = set1 or 0x1
        }
      }
    }
    reader.endObject()
    val result = PPlusAuth()
    if (set0 != 0) {
      result.essentials = essentials
    }
    if (set1 != 0) {
      result.premium = premium
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: PPlusAuth?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("essentials")
    booleanAdapter.toJson(writer, value_.essentials)
    writer.name("premium")
    booleanAdapter.toJson(writer, value_.premium)
    writer.endObject()
  }

  /**
   * 31 is 21 for the prefix, 9 for "PPlusAuth" and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PPlusAuth").append(')')
  }
}
