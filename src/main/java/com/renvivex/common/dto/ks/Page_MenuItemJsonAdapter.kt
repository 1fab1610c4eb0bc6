/*
 * Maps Page.MenuItem to a JSON object: "action" fills title, "image" fills image through the
 * Page.LeftNavImage adapter, "label" fills subtitle and "tag" fills tag through the Tag adapter.
 * The two string keys are strict: if present they must not be JSON null, or fromJson throws a
 * JsonDataException naming the key and path. The two object keys use presence flags instead, so
 * they may be set to null. toJson writes all four keys in the options order.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.row.tags.Tag
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Page_MenuItemJsonAdapter(moshi: Moshi) : JsonAdapter<Page.MenuItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action", "image", "label", "tag")

  /**
   * Typed as non-null String, yet Moshi's built-in String adapter returns null for a JSON null,
   * which is why the action and label branches check the result.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "action")

  private val leftNavImageAdapter: JsonAdapter<Page.LeftNavImage> =
      moshi.adapter<Page.LeftNavImage>(Page.LeftNavImage::class.java, emptySet(), "image")

  private val tagAdapter: JsonAdapter<Tag> = moshi.adapter<Tag>(Tag::class.java, emptySet(),
      "tag")

  public override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("Page.MenuItem").append(')') }

  public override fun fromJson(reader: JsonReader): Page.MenuItem {
    // action and label need no set_ flag: a null here can only mean the key was absent, since a
    // present null throws below.
    var action: String? = null
    var image: Page.LeftNavImage? = null
    var set_image: Boolean = false
    var label: String? = null
    var tag: Tag? = null
    var set_tag: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // action
          action = stringAdapter.fromJson(reader)
          if (action == null) {
            throw Util.unexpectedNull("action", "action", reader)
          }
        }
        1 -> {
          // image
          image = leftNavImageAdapter.fromJson(reader)
          set_image = true
        }
        2 -> {
          // label
          label = stringAdapter.fromJson(reader)
          if (label == null) {
            throw Util.unexpectedNull("label", "label", reader)
          }
        }
        3 -> {
          // tag
          tag = tagAdapter.fromJson(reader)
          set_tag = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Page.MenuItem().apply {
      // The Elvis keeps the constructor default for title when "action" was absent; for example
      // {"label":"x"} leaves title unchanged and sets subtitle to "x".
      title = action ?: title
      if (set_image) {
        this.image = image
      }
      subtitle = label ?: subtitle
      if (set_tag) {
        this.tag = tag
      }
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Page.MenuItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value_.title)
    writer.name("image")
    leftNavImageAdapter.toJson(writer, value_.image)
    writer.name("label")
    stringAdapter.toJson(writer, value_.subtitle)
    writer.name("tag")
    tagAdapter.toJson(writer, value_.tag)
    writer.endObject()
  }
}
