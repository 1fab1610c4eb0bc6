/*
 * Converts Game to and from JSON objects keyed by the property names. fromJson reads keys in any
 * order into locals and records in a bitmask which ones appeared. It then builds the Game through
 * the plain constructor when all twelve appeared, or otherwise through Kotlin's default-argument
 * constructor, found by reflection and cached. toJson writes the properties in a fixed order,
 * delegating strings and nested teams to adapters obtained from the Moshi instance.
 */
package com.renvivex.common.dto.stats

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [Game]
 */
 class GameJsonAdapter(moshi: Moshi):JsonAdapter<Game>() {
     /**
      * Position in this list is the index selectName returns, the when branch taken and the mask
      * bit cleared, so all three must change together.
      */
     private val options = JsonReader.Options.of("gameId", "leagueId", "scheduledTime", "homeTeam", "homeTeamId",
      "awayTeam", "awayTeamId", "homeTeamScore", "awayTeamScore", "gameTypeDetail", "leagueName", "gameStatusDesc")

  /**
   * One adapter serves all ten string properties, while homeTeam and awayTeam share teamAdapter.
   */
  private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "gameId")

  private val teamAdapter= moshi.adapter<Team?>(Team::class.java, emptySet<Annotation>(), "homeTeam")

  @Volatile
  private var constructor: Constructor<Game>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"Game"})"

  override fun fromJson(reader: JsonReader): Game {
    var result0:Game
    reader.beginObject()

    var gameId:String? = null
    var leagueId:String? = null
    var scheduledTime:String? = null
    var homeTeam: Team? = null
    var homeTeamId:String? = null
    var awayTeam: Team? = null
    var awayTeamId:String? = null
    var homeTeamScore:String? = null
    var awayTeamScore:String? = null
    var gameTypeDetail:String? = null
    var leagueName:String? = null
    var gameStatusDesc:String? = null

    // Starts with every bit set; each recognised key clears its bit, so a set bit among the low
    // twelve marks a property absent from the JSON. A key given JSON null still clears its bit,
    // and a repeated key overwrites the earlier value.
    var mask0 = 0xFFFFFFFF.toInt()

    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for an unknown key without consuming
      // it, which is why that branch skips both the name and its value.
      when (reader.selectName(options)) {
        0 ->  {
          gameId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }

        1 ->  {
          leagueId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 ->  {
          scheduledTime = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 ->  {
          homeTeam = teamAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 ->  {
          homeTeamId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 ->  {
          awayTeam = teamAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 ->  {
          awayTeamId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 ->  {
          homeTeamScore = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 ->  {
          awayTeamScore = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 ->  {
          gameTypeDetail = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 ->  {
          leagueName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 ->  {
          gameStatusDesc = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // All twelve properties were present: use the primary constructor
    if (mask0 == 0xfffff000.toInt()) {
      result0 = Game(gameId, leagueId, scheduledTime, homeTeam, homeTeamId, awayTeam, awayTeamId, homeTeamScore,
       awayTeamScore, gameTypeDetail, leagueName, gameStatusDesc)
    }else{

    // Example: JSON holding only gameId and leagueId clears bits 0 and 1, giving 0xFFFFFFFC; bits
    // 2 to 11 stay set, so this path gives those ten parameters their null defaults.
    var constructor = this.constructor

    if (constructor == null) {
      // The parameter list is the twelve property types followed by the Int mask and the
      // default-constructor marker, the shape of Kotlin's synthetic constructor for default
      // arguments.
      constructor = Game::class.java.getDeclaredConstructor(String::class.java, String::class.java,
       String::class.java, Team::class.java, String::class.java, Team::class.java, String::class.java,
       String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
       Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructor = it
      }
    }
    // Each set bit in the mask makes that parameter take its default, and null fills the marker
    // argument.
    result0 = constructor.newInstance(gameId, leagueId, scheduledTime, homeTeam, homeTeamId, awayTeam, awayTeamId,
     homeTeamScore, awayTeamScore, gameTypeDetail, leagueName, gameStatusDesc, mask0, null)
    }
    return result0
  }

  override fun toJson(writer: JsonWriter, value: Game?) {
    // A null Game is rejected rather than written as JSON null.
    value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // Every property is handed to its adapter in options order, whether or not it is null.
    writer.name("gameId")
    stringAdapter.toJson(writer, value.gameId)
    writer.name("leagueId")
    stringAdapter.toJson(writer, value.leagueId)
    writer.name("scheduledTime")
    stringAdapter.toJson(writer, value.scheduledTime)
    writer.name("homeTeam")
    teamAdapter.toJson(writer, value.homeTeam)
    writer.name("homeTeamId")
    stringAdapter.toJson(writer, value.homeTeamId)
    writer.name("awayTeam")
    teamAdapter.toJson(writer, value.awayTeam)
    writer.name("awayTeamId")
    stringAdapter.toJson(writer, value.awayTeamId)
    writer.name("homeTeamScore")
    stringAdapter.toJson(writer, value.homeTeamScore)
    writer.name("awayTeamScore")
    stringAdapter.toJson(writer, value.awayTeamScore)
    writer.name("gameTypeDetail")
    stringAdapter.toJson(writer, value.gameTypeDetail)
    writer.name("leagueName")
    stringAdapter.toJson(writer, value.leagueName)
    writer.name("gameStatusDesc")
    stringAdapter.toJson(writer, value.gameStatusDesc)
    writer.endObject()
  }
}
