/*
 * Reads and writes a playback endpoint description, made of a host string and a key string,
 * between JSON and its Kotlin object. Unknown keys are skipped, and present keys overwrite the
 * defaults of a freshly constructed object. toJson emits both keys in a fixed order.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.Page.Playback.SyncbakPlayback
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Page_Playback_SyncbakPlaybackJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SyncbakPlayback>() {
  private val options: JsonReader.Options = JsonReader.Options.of("playbackHost", "playbackKey")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "playbackHost")

  public override fun fromJson(reader: JsonReader): SyncbakPlayback {
    var playbackHost: String? = null
    var playbackKey: String? = null
    var playbackHostSet = false
    var playbackKeySet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          playbackHost = stringAdapter.fromJson(reader)
          playbackHostSet = true
        }
        1 -> {
          playbackKey = stringAdapter.fromJson(reader)
          playbackKeySet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = SyncbakPlayback()
    if (playbackHostSet) {
      result.playbackHost = playbackHost
    }
    if (playbackKeySet) {
      // The JSON key playbackKey is stored in apiKey, and toJson writes apiKey back under
      // playbackKey, so renaming either side alone breaks the round trip.
      result.apiKey = playbackKey
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: SyncbakPlayback?) {
    // A null value is rejected with NullPointerException, so callers that need null must use the
    // nullSafe() wrapper named in the message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("playbackHost")
    stringAdapter.toJson(writer, value_.playbackHost)
    writer.name("playbackKey")
    stringAdapter.toJson(writer, value_.apiKey)
    writer.endObject()
  }

  public override fun toString(): String {
    return "GeneratedJsonAdapter(Page.Playback.SyncbakPlayback)"
  }
}
