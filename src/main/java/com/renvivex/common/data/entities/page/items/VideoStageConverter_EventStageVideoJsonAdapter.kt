/*
 * Reads and writes EventStageVideo as a JSON object with one key per property, handing each value
 * to a per-type Moshi adapter obtained once in the constructor. fromJson matches keys by index
 * against a prebuilt options table, skips unknown keys and records which properties it saw in a
 * bitmask. If all fifteen were seen, it calls the primary constructor. Otherwise it looks up the
 * defaults constructor by reflection once, caches it and lets Kotlin apply the declared defaults
 * for the missing ones. toJson emits the keys in the same order the options table lists them.
 */
package com.renvivex.common.data.entities.page.items

import com.renvivex.common.data.entities.page.items.VideoStageConverter.EventStageVideo
import com.renvivex.common.dto.ks.row.item.Sources
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoStageConverter_EventStageVideoJsonAdapter(moshi: Moshi) :
    JsonAdapter<EventStageVideo>() {
  /**
   * The position of each name here is the index selectName returns, so this list must stay in step
   * with the when branches and the bit values in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("thumbnail", "playback",
      "trackingId", "useDai", "viacomContentId", "daiApiKey", "daiId", "daiOt", "daiApto",
      "sources", "url", "network", "requiresPreroll", "authentication", "headline")

  /**
   * Shared by all ten String properties; the name argument is only used to label errors.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "thumbnail")

  /**
   * The boxed Boolean type lets useDai and requiresPreroll carry JSON null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "useDai")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "daiApto")

  private val sourcesAdapter: JsonAdapter<Sources?> = moshi.adapter(Sources::class.java,
      emptySet(), "sources")

  private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "authentication")

  @Volatile
  private var constructorRef: Constructor<EventStageVideo>? = null

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("VideoStageConverter.EventStageVideo").append(')')
   }

  override fun fromJson(reader: JsonReader): EventStageVideo {
    var thumbnail: String? = null
    var playback: String? = null
    var trackingId: String? = null
    var useDai: Boolean? = null
    var viacomContentId: String? = null
    var daiApiKey: String? = null
    var daiId: String? = null
    var daiOt: String? = null
    // Placeholder only. When daiApto is absent, its mask bit stays set and the constructor's -1
    // default replaces this 0.
    var daiApto: Int? = 0
    var sources: Sources? = null
    var url: String? = null
    var network: String? = null
    var requiresPreroll: Boolean? = null
    var authentication: List<String>? = null
    var headline: String? = null
    // Each bit still set marks a parameter that was absent and takes its default
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Index into options; -1 means the key is none of the fifteen names.
      when (reader.selectName(options)) {
        0 -> {
          thumbnail = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          playback = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          trackingId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          useDai = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          viacomContentId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          daiApiKey = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          daiId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          daiOt = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          // daiApto is non-null, so a null result is rejected with a data exception instead of
          // being stored.
          daiApto = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("daiApto",
              "daiApto", reader)
          mask0 = mask0 and 0x100.inv()
        }

        9 -> {
          sources = sourcesAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          url = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          network = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          requiresPreroll = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          authentication = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          headline = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        -1 -> {
          // An unknown key is consumed together with its value so the loop can go on to the next
          // name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -32768 is -1 with the low fifteen bits cleared (0xFFFF8000), one bit per property. For
    // example, an object holding only daiApto leaves mask0 = -1 and not 0x100 = -257, so the
    // defaults path is taken.
    if (mask0 == -32768) {
      // Every parameter was present, so the primary constructor can be used
      return EventStageVideo(
          thumbnail = thumbnail,
          playback = playback,
          trackingId = trackingId,
          useDai = useDai,
          viacomContentId = viacomContentId,
          daiApiKey = daiApiKey,
          daiId = daiId,
          daiOt = daiOt,
          daiApto = daiApto as Int,
          sources = sources,
          url = url,
          network = network,
          requiresPreroll = requiresPreroll,
          authentication = authentication,
          headline = headline,
      )
    }
    // Missing values are filled in through the synthetic defaults constructor
    val localConstructor: Constructor<EventStageVideo> = this.constructorRef
        ?: EventStageVideo::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Boolean::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Sources::class.java, String::class.java,
            String::class.java, Boolean::class.javaObjectType, List::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // mask0 tells the constructor which arguments to replace with declared defaults, a set bit
    // meaning use the default. The trailing null fills the marker parameter that sets this
    // constructor's signature apart.
    return localConstructor.newInstance(thumbnail, playback, trackingId, useDai, viacomContentId,
        daiApiKey, daiId, daiOt, daiApto, sources, url, network, requiresPreroll, authentication,
        headline, mask0, null)
  }

  /**
   * Writes keys in the same order as the options table; sources and authentication go through
   * their nested adapters.
   */
  override fun toJson(writer: JsonWriter, value_: EventStageVideo?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("thumbnail")
    stringAdapter.toJson(writer, value_.thumbnail)
    writer.name("playback")
    stringAdapter.toJson(writer, value_.playback)
    writer.name("trackingId")
    stringAdapter.toJson(writer, value_.trackingId)
    writer.name("useDai")
    booleanAdapter.toJson(writer, value_.useDai)
    writer.name("viacomContentId")
    stringAdapter.toJson(writer, value_.viacomContentId)
    writer.name("daiApiKey")
    stringAdapter.toJson(writer, value_.daiApiKey)
    writer.name("daiId")
    stringAdapter.toJson(writer, value_.daiId)
    writer.name("daiOt")
    stringAdapter.toJson(writer, value_.daiOt)
    writer.name("daiApto")
    // daiApto is a primitive, so it is always written as a number, including the -1 default.
    intAdapter.toJson(writer, value_.daiApto)
    writer.name("sources")
    sourcesAdapter.toJson(writer, value_.sources)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("network")
    stringAdapter.toJson(writer, value_.network)
    writer.name("requiresPreroll")
    booleanAdapter.toJson(writer, value_.requiresPreroll)
    writer.name("authentication")
    listOfStringAdapter.toJson(writer, value_.authentication)
    writer.name("headline")
    stringAdapter.toJson(writer, value_.headline)
    writer.endObject()
  }
}
