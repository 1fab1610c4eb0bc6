/*
 * Reads and writes Promo as a JSON object of six keys, skipping unknown ones. fromJson hands each
 * value to a delegate adapter by type (String, Long, Image or Tag) and notes which keys appeared.
 * After the object ends it builds Promo and assigns only those values. toJson writes the six keys
 * in the alphabetical order of the options list. The Image and Tag delegates come from the same
 * Moshi instance, so nested objects go through their own adapters.
 */
package com.renvivex.common.dto.ks.row.item

import com.renvivex.common.dto.ks.row.tags.Tag
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PromoJsonAdapter(moshi: Moshi
) : JsonAdapter<Promo>() {

  /**
   * Keys are listed alphabetically and selectName returns the position, so "tag" is 4 and "title"
   * is 5; the when branches must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description", "endDate",
      "images", "startDate", "tag", "title")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "description")

  /**
   * The boxed Long lets a JSON null decode to null; startDate and endDate share this delegate.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "endDate")

  private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(),
      "images")

  private val tagAdapter: JsonAdapter<Tag?> = moshi.adapter(Tag::class.java, emptySet(), "tag")

  override fun fromJson(reader: JsonReader): Promo {
    var description: String? = null
    var endDate: Long? = null
    var images: Image? = null
    var startDate: Long? = null
    var tag: Tag? = null
    var title: String? = null
    // There are six flags, one per key in options order. Each is set when its key is read, null
    // values included, so only keys present in the JSON overwrite Promo's initializers.
    var set0 = 0
    var set1 = 0
    var set2 = 0
    var set3 = 0
    var set4 = 0
    var set5 = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          description = stringAdapter.fromJson(reader)
          set0 = set0 or 0x1
        }
        1 -> {
          endDate = longAdapter.fromJson(reader)
          set1 = set1 or 0x1
        }
        2 -> {
          images = imageAdapter.fromJson(reader)
          set2 = set2 or 0x1
        }
        3 -> {
          startDate = longAdapter.fromJson(reader)
          set3 = set3 or 0x1
        }
        4 -> {
          tag = tagAdapter.fromJson(reader)
          set4 = set4 or 0x1
        }
        5 -> {
          title = stringAdapter.fromJson(reader)
          set5 = set5 or 0x1
        }
      }
    }
    reader.endObject()
    val result = Promo()
    if (set0 != 0) {
      result.description = description
    }
    if (set1 != 0) {
      result.endDate = endDate
    }
    if (set2 != 0) {
      result.images = images
    }
    if (set3 != 0) {
      result.startDate = startDate
    }
    if (set4 != 0) {
      result.tag = tag
    }
    if (set5 != 0) {
      result.title = title
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Promo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("endDate")
    longAdapter.toJson(writer, value_.endDate)
    writer.name("images")
    imageAdapter.toJson(writer, value_.images)
    writer.name("startDate")
    longAdapter.toJson(writer, value_.startDate)
    writer.name("tag")
    tagAdapter.toJson(writer, value_.tag)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  /**
   * 27 is 21 for the prefix, 5 for "Promo" and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Promo").append(')')
  }
}
