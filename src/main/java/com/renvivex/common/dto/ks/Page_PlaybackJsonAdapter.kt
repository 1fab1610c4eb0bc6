/*
 * Maps Page.Playback to a JSON object with four nested objects, "dmaDaiOptIn", "fullDRM",
 * "hls_encryption" and "syncbak", each parsed by the Moshi adapter for the matching Page.Playback
 * nested type. This class only routes each key to its adapter and assembles the result; the
 * contents of each section are read by those adapters, such as the DmaDaiOptIn and ClearkeyHls
 * adapters. Sections are independent: any may be missing, and a missing one leaves its property at
 * the constructor default.
 */
package com.renvivex.common.dto.ks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Page_PlaybackJsonAdapter(moshi: Moshi) : JsonAdapter<Page.Playback>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dmaDaiOptIn", "fullDRM", "hls_encryption", "syncbak")

  private val dmaDaiOptInAdapter: JsonAdapter<Page.Playback.DmaDaiOptIn> = moshi
      .adapter<Page.Playback.DmaDaiOptIn>(Page.Playback.DmaDaiOptIn::class.java, emptySet(),
      "dmaDaiOptIn")

  /**
   * The JSON key is spelled "fullDRM" while the property is fullDrm; the key string, not the
   * property name, must match the payload.
   */
  private val fullDrmAdapter: JsonAdapter<Page.Playback.FullDrm> =
      moshi.adapter<Page.Playback.FullDrm>(Page.Playback.FullDrm::class.java, emptySet(), "fullDRM")

  private val clearkeyHlsAdapter: JsonAdapter<Page.Playback.ClearkeyHls> =
      moshi.adapter<Page.Playback.ClearkeyHls>(Page.Playback.ClearkeyHls::class.java, emptySet(),
      "hls_encryption")

  private val syncbakPlaybackAdapter: JsonAdapter<Page.Playback.SyncbakPlayback> =
      moshi.adapter<Page.Playback.SyncbakPlayback>(Page.Playback.SyncbakPlayback::class.java, emptySet(),
      "syncbak")

  public override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("Page.Playback").append(')') }

  /**
   * Each set_ flag marks that its key was read, even if the value read was null, so an explicit
   * JSON null clears the property while an absent key does not.
   */
  public override fun fromJson(reader: JsonReader): Page.Playback {
    var dmaDaiOptIn: Page.Playback.DmaDaiOptIn? = null
    var set_dmaDaiOptIn: Boolean = false
    var fullDrm: Page.Playback.FullDrm? = null
    var set_fullDrm: Boolean = false
    var clearkeyHls: Page.Playback.ClearkeyHls? = null
    var set_clearkeyHls: Boolean = false
    var syncbakPlayback: Page.Playback.SyncbakPlayback? = null
    var set_syncbakPlayback: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // dmaDaiOptIn
          dmaDaiOptIn = dmaDaiOptInAdapter.fromJson(reader)
          set_dmaDaiOptIn = true
        }
        1 -> {
          // fullDRM
          fullDrm = fullDrmAdapter.fromJson(reader)
          set_fullDrm = true
        }
        2 -> {
          // hls_encryption
          clearkeyHls = clearkeyHlsAdapter.fromJson(reader)
          set_clearkeyHls = true
        }
        3 -> {
          // syncbak
          syncbakPlayback = syncbakPlaybackAdapter.fromJson(reader)
          set_syncbakPlayback = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Page.Playback().apply {
      if (set_dmaDaiOptIn) {
        this.dmaDaiOptIn = dmaDaiOptIn
      }
      if (set_fullDrm) {
        this.fullDrm = fullDrm
      }
      if (set_clearkeyHls) {
        this.clearkeyHls = clearkeyHls
      }
      if (set_syncbakPlayback) {
        this.syncbakPlayback = syncbakPlayback
      }
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Page.Playback?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four sections are written on every call, in the same order as options, each delegated to
    // its own adapter.
    writer.beginObject()
    writer.name("dmaDaiOptIn")
    dmaDaiOptInAdapter.toJson(writer, value_.dmaDaiOptIn)
    writer.name("fullDRM")
    fullDrmAdapter.toJson(writer, value_.fullDrm)
    writer.name("hls_encryption")
    clearkeyHlsAdapter.toJson(writer, value_.clearkeyHls)
    writer.name("syncbak")
    syncbakPlaybackAdapter.toJson(writer, value_.syncbakPlayback)
    writer.endObject()
  }
}
