/*
 * Reads and writes an authentication provider object of three strings between JSON and its Kotlin
 * type. The first two keys map to properties of the same name. secondScreenUrl is stored in
 * requestorId and written back from it under secondScreenUrl, so that pairing must stay identical
 * in fromJson and toJson.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.Page.Providers.Adobe
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Page_Providers_AdobeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Adobe>() {
  /**
   * selectName matches these entries exactly and case-sensitively, and their indexes 0 to 2 are
   * the when branches below.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("authPublicKey", "authUrl", "secondScreenUrl")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "authPublicKey")

  public override fun fromJson(reader: JsonReader): Adobe {
    var authPublicKey: String? = null
    var authUrl: String? = null
    var secondScreenUrl: String? = null
    var authPublicKeySet = false
    var authUrlSet = false
    var secondScreenUrlSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          authPublicKey = stringAdapter.fromJson(reader)
          authPublicKeySet = true
        }
        1 -> {
          authUrl = stringAdapter.fromJson(reader)
          authUrlSet = true
        }
        2 -> {
          secondScreenUrl = stringAdapter.fromJson(reader)
          secondScreenUrlSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Adobe()
    if (authPublicKeySet) {
      result.authPublicKey = authPublicKey
    }
    if (authUrlSet) {
      result.authUrl = authUrl
    }
    // For the input {"secondScreenUrl":"x"}, index 2 matches and requestorId becomes "x", while
    // authPublicKey and authUrl keep their defaults.
    if (secondScreenUrlSet) {
      result.requestorId = secondScreenUrl
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Adobe?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three keys are written in options order, so fromJson accepts the output unchanged.
    writer.beginObject()
    writer.name("authPublicKey")
    stringAdapter.toJson(writer, value_.authPublicKey)
    writer.name("authUrl")
    stringAdapter.toJson(writer, value_.authUrl)
    writer.name("secondScreenUrl")
    stringAdapter.toJson(writer, value_.requestorId)
    writer.endObject()
  }

  public override fun toString(): String {
    return "GeneratedJsonAdapter(Page.Providers.Adobe)"
  }
}
