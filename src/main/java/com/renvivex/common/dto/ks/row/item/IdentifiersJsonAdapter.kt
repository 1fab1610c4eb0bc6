/*
 * Reads and writes Identifiers as a JSON object with four string keys, skipping unknown ones.
 * fromJson consumes the whole object first, tracking per key whether it appeared. It then creates
 * Identifiers and copies over only the values whose key was seen. toJson writes the four keys in a
 * fixed order, and one string delegate serves all four properties.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IdentifiersJsonAdapter(moshi: Moshi
) : JsonAdapter<Identifiers>() {

  /**
   * selectName returns the position in this list, so branch 2 in fromJson is "trackingId"; the
   * list and the branches must be reordered together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "slug", "trackingId", "viacomContentId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader): Identifiers {
    var id: String? = null
    var slug: String? = null
    var trackingId: String? = null
    var viacomContentId: String? = null
    // Each flag becomes 1 once its key is read, including for an explicit null; a key that never
    // appears leaves its property at the class initializer.
    var set0 = 0
    var set1 = 0
    var set2 = 0
    var set3 = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          -1 -> {
            reader.skipName()
            reader.skipValue()
          }
          0 -> {
            id = stringAdapter.fromJson(reader)
            set0 = set0 or 0x1
          }
          1 -> {
            slug = stringAdapter.fromJson(reader)
            set1 = set1 or 0x1
          }
          2 -> {
            trackingId = stringAdapter.fromJson(reader)
            set2 = set2 or 0x1
          }
          3 -> {
            viacomContentId = stringAdapter.fromJson(reader)
            set3 = set3 or 0x1
          }

      }
    }
    reader.endObject()
    val result = Identifiers()
    if (set0 != 0) {
      result.id = id
    }
    if (set1 != 0) {
      result.slug = slug
    }
    if (set2 != 0) {
      result.trackingId = trackingId
    }
    if (set3 != 0) {
      result.viacomContentId = viacomContentId
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Identifiers?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("trackingId")
    stringAdapter.toJson(writer, value_.trackingId)
    writer.name("viacomContentId")
    stringAdapter.toJson(writer, value_.viacomContentId)
    writer.endObject()
  }

  /**
   * 33 is 21 for the prefix, 11 for "Identifiers" and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Identifiers").append(')')
  }
}
