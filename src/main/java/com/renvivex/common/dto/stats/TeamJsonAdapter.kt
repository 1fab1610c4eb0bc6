/*
 * Converts Team to and from JSON objects with the keys nickName and mediumName, using the same
 * scheme as the Game adapter. fromJson tracks which keys were read in a bitmask. It uses the plain
 * constructor when both keys appear, and otherwise the cached default-argument constructor. toJson
 * writes both keys.
 */
package com.renvivex.common.dto.stats

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [Team]
 */
 class TeamJsonAdapter(moshi:Moshi): JsonAdapter<Team>() {
     private val options = JsonReader.Options.of("nickName", "mediumName")

  private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "nickName")

  @Volatile
  private var constructor: Constructor<Team>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"Team"})"

  override fun fromJson(reader: JsonReader): Team {
    var result0:Team
    reader.beginObject()

    var nickName:String? = null
    var mediumName:String? = null

    // Bit 0 tracks nickName and bit 1 tracks mediumName; each bit clears when its key is read,
    // even when the value is JSON null.
    var mask0 = 0xFFFFFFFF.toInt()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->  {
          nickName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 ->  {
          mediumName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          // An unknown key gives -1 and is not consumed by selectName, so both the name and its
          // value are skipped here.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Both properties were present: use the primary constructor
    if (mask0 == 0xfffffffc.toInt()) {
      result0 = Team(nickName, mediumName)
    }
    else {
      var constructor = this.constructor

      if (constructor == null) {
        constructor = Team::class.java.getDeclaredConstructor(String::class.java, String::class.java,
         Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also{this.constructor = it}
      }
      // Example: when only nickName is present, the mask is 0xFFFFFFFE, so bit 1 is set and
      // mediumName takes its default of null.
      result0 = constructor.newInstance(nickName, mediumName, mask0, null)
    }
    return result0
  }

  override fun toJson(writer: JsonWriter, value: Team?) {
    // A null Team is rejected rather than written as JSON null.
    value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("nickName")
    stringAdapter.toJson(writer, value.nickName)
    writer.name("mediumName")
    stringAdapter.toJson(writer, value.mediumName)
    writer.endObject()
  }
}
