/*
 * Maps Page.Playback.DmaDaiOptIn to a JSON object: "playbackMatrix" is parsed by the Moshi adapter
 * for Page.Playback.PlaybackMatrix into matrix, and the "tokenUrl" string goes into optIn. The
 * Playback adapter requests this type for its "dmaDaiOptIn" key, so parsing descends from Playback
 * to DmaDaiOptIn to PlaybackMatrix. Both properties follow the presence rule: only keys seen in
 * the input overwrite the constructor defaults.
 */
package com.renvivex.common.dto.ks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Page_Playback_DmaDaiOptInJsonAdapter(moshi: Moshi) : JsonAdapter<Page.Playback.DmaDaiOptIn>() {
  private val options: JsonReader.Options = JsonReader.Options.of("playbackMatrix", "tokenUrl")

  private val playbackMatrixAdapter: JsonAdapter<Page.Playback.PlaybackMatrix> =
      moshi.adapter<Page.Playback.PlaybackMatrix>(Page.Playback.PlaybackMatrix::class.java, emptySet(),
      "playbackMatrix")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "tokenUrl")

  public override fun toString(): String = buildString(47) { append("GeneratedJsonAdapter(").append("Page.Playback.DmaDaiOptIn").append(')') }

  public override fun fromJson(reader: JsonReader): Page.Playback.DmaDaiOptIn {
    var matrix: Page.Playback.PlaybackMatrix? = null
    var set_matrix: Boolean = false
    var optIn: String? = null
    var set_optIn: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // playbackMatrix
          matrix = playbackMatrixAdapter.fromJson(reader)
          set_matrix = true
        }
        1 -> {
          // tokenUrl
          optIn = stringAdapter.fromJson(reader)
          set_optIn = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Page.Playback.DmaDaiOptIn().apply {
      if (set_matrix) {
        this.matrix = matrix
      }
      if (set_optIn) {
        this.optIn = optIn
      }
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Page.Playback.DmaDaiOptIn?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order is playbackMatrix then tokenUrl, matching options, regardless of the order the
    // keys arrived in.
    writer.beginObject()
    writer.name("playbackMatrix")
    playbackMatrixAdapter.toJson(writer, value_.matrix)
    writer.name("tokenUrl")
    stringAdapter.toJson(writer, value_.optIn)
    writer.endObject()
  }
}
