/*
 * Reads and writes Image as a JSON object with keys baseImage16X5 and baseImage16X9, skipping any
 * others. fromJson reads both values and notes which keys appeared, then builds Image and assigns
 * only those. toJson always writes both keys.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImageJsonAdapter(moshi: Moshi
) : JsonAdapter<Image>() {

  private val options: JsonReader.Options = JsonReader.Options.of("baseImage16X5",
      "baseImage16X9")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "baseImage16X5")

  override fun fromJson(reader: JsonReader): Image {
    var baseImage16X5: String? = null
    var baseImage16X9: String? = null
    // Set to 1 when the key is read, even if its value is null, so an explicit null is assigned
    // and a missing key keeps the initializer.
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
            baseImage16X5 = stringAdapter.fromJson(reader)
            set0 = set0 or 0x1
          }
          1 -> {
            baseImage16X9 = stringAdapter.fromJson(reader)
            set1 = set1 or 0x1
          }

      }
    }
    reader.endObject()
    val result = Image()
    if (set0 != 0) {
      result.baseImage16X5 = baseImage16X5
    }
    if (set1 != 0) {
      result.baseImage16X9 = baseImage16X9
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Image?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are written even for null values; the writer's serializeNulls setting decides
    // whether they appear.
    writer.beginObject()
    writer.name("baseImage16X5")
    stringAdapter.toJson(writer, value_.baseImage16X5)
    writer.name("baseImage16X9")
    stringAdapter.toJson(writer, value_.baseImage16X9)
    writer.endObject()
  }

  /**
   * 27 is 21 for the prefix, 5 for "Image" and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Image").append(')')
  }
}
