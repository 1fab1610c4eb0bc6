/*
 * Converts between JSON objects and EventStageVideo, reading ten known keys and skipping any
 * others. fromJson hands each value to a delegate adapter for its type and clears a bit in a mask
 * for each of the first nine keys it sees. Afterwards it either calls the constructor directly or,
 * when some of those keys were absent, calls Kotlin's default-argument constructor by reflection
 * so their declared defaults apply. That reflective constructor is found once and kept in a
 * volatile field. toJson writes all ten keys in a fixed order.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class EventStageVideoJsonAdapter(moshi: Moshi
) : JsonAdapter<EventStageVideo>() {

  /**
   * selectName returns the position in this list, so the when branches in fromJson must keep this
   * order; "network", for example, is 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "thumbnail",
      "playback", "trackingId", "useDai", "viacomContentId", "dai", "sources", "network",
      "identifiers")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "useDai")

  private val daiAdapter: JsonAdapter<Dai?> = moshi.adapter(Dai::class.java, emptySet(), "dai")

  private val sourcesAdapter: JsonAdapter<Sources?> = moshi.adapter(Sources::class.java,
      emptySet(), "sources")

  private val identifiersAdapter: JsonAdapter<Identifiers?> =
      moshi.adapter(Identifiers::class.java, emptySet(), "identifiers")

  /**
   * Set on the first read that needs the default-argument path; if threads race, each may look it
   * up and either result is stored.
   */
  @Volatile
  private var cachedConstructor: Constructor<EventStageVideo>? = null

  override fun fromJson(reader: JsonReader): EventStageVideo {
    var title: String? = null
    var thumbnail: String? = null
    var playback: String? = null
    var trackingId: String? = null
    var useDai: Boolean? = null
    var viacomContentId: String? = null
    var dai: Dai? = null
    var sources: Sources? = null
    var network: String? = null
    var identifiers: Identifiers? = null
    // All bits start set, and title through network clear 0x01 through 0x100 in turn, so a bit
    // still set marks an absent key; a key that appears with a null value still clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x01.inv()
        }
        1 -> {
          thumbnail = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x02.inv()
        }
        2 -> {
          playback = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x04.inv()
        }
        3 -> {
          trackingId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x08.inv()
        }
        4 -> {
          useDai = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          viacomContentId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          dai = daiAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          sources = sourcesAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          network = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        // identifiers has no bit in the mask, so it is passed exactly as read and is null when
        // absent.
        9 -> identifiers = identifiersAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // 0xfffffe00 is -1 with its low nine bits cleared, meaning all nine tracked keys appeared. A
    // payload with only "title" leaves 0xfffffffe and takes the reflective path.
    if (mask0 == 0xfffffe00.toInt()) {
      return EventStageVideo(
          title = title,
          thumbnail = thumbnail,
          playback = playback,
          trackingId = trackingId,
          useDai = useDai,
          viacomContentId = viacomContentId,
          dai = dai,
          sources = sources,
          network = network,
          identifiers = identifiers
      )
    } else {
      // The parameter list is the ten property types plus the int mask and
      // DefaultConstructorMarker that Kotlin adds for default arguments; it must change whenever
      // EventStageVideo's constructor does, or the lookup throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<EventStageVideo> = cachedConstructor ?:
          EventStageVideo::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Boolean::class.javaObjectType,
              String::class.java,
              Dai::class.java,
              Sources::class.java,
              String::class.java,
              Identifiers::class.java,
              Int::class.javaPrimitiveType,
              DefaultConstructorMarker::class.java).also { cachedConstructor = it }
      // For a parameter that has a default and whose bit is still set, the constructor ignores the
      // null passed here and uses its default.
      return localConstructor.newInstance(
          /* title = */ title,
          /* thumbnail = */ thumbnail,
          /* playback = */ playback,
          /* trackingId = */ trackingId,
          /* useDai = */ useDai,
          /* viacomContentId = */ viacomContentId,
          /* dai = */ dai,
          /* sources = */ sources,
          /* network = */ network,
          /* identifiers = */ identifiers,
          /* mask1 = */ mask0,
          /* DefaultConstructorMarker = */ null
      )
    }
  }

  /**
   * Every name is written even for a null value, so the writer's serializeNulls setting decides
   * whether nulls appear in the output.
   */
  override fun toJson(writer: JsonWriter, value_: EventStageVideo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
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
    writer.name("dai")
    daiAdapter.toJson(writer, value_.dai)
    writer.name("sources")
    sourcesAdapter.toJson(writer, value_.sources)
    writer.name("network")
    stringAdapter.toJson(writer, value_.network)
    writer.name("identifiers")
    identifiersAdapter.toJson(writer, value_.identifiers)
    writer.endObject()
  }

  /**
   * 37 is the exact length: 21 for the prefix, 15 for the class name, 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("EventStageVideo").append(')')
  }
}
