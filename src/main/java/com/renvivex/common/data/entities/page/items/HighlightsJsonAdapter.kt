/*
 * Reads and writes Highlights as a JSON object of ten named fields: nine strings plus the long
 * scheduledDateTime. fromJson walks the object once. It assigns each known field, skips unknown
 * names and clears one mask bit per field found. The mask then chooses between the plain
 * constructor, when all ten fields were present, and a cached reflective call to the
 * defaults-aware constructor, so that absent fields take their declared defaults. toJson always
 * writes all ten fields in the same order.
 */
package com.renvivex.common.data.entities.page.items

import java.util.Collections
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * Takes the Moshi instance only to get the String and long delegate adapters when the adapter is
 * built.
 */
class HighlightsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Highlights>() {
    /**
     * The position of each name is what selectName returns below, so this order fixes the branch
     * numbers and mask bits: homeTeamLogo is branch 0 and bit 0, and gameDetail is branch 9 and
     * bit 9.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "homeTeamLogo",
            "homeTeamScore",
            "homeTeamNickName",
            "awayTeamNickName",
            "awayTeamLogo",
            "awayTeamScore",
            "scheduledDateTime",
            "leagueName",
            "leagueLogo",
            "gameDetail",
        )

    /**
     * One String adapter serves all nine text fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, Collections.emptySet(), "homeTeamLogo")

    /**
     * Uses the primitive long type, so the timestamp must be a JSON number.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, Collections.emptySet(), "scheduledDateTime")

    @Volatile
    private var cachedConstructor: Constructor<Highlights>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"Highlights"})"

    override fun fromJson(reader: JsonReader): Highlights {
        reader.beginObject()
        var homeTeamLogo: String? = null
        var homeTeamScore: String? = null
        var homeTeamNickName: String? = null
        var awayTeamNickName: String? = null
        var awayTeamLogo: String? = null
        var awayTeamScore: String? = null
        // Starts at 0L rather than null because the reflective call passes it into a primitive
        // long slot, where null would be rejected. If the key is absent, its mask bit stays set
        // and the declared default is used anyway.
        var scheduledDateTime: Long? = 0L
        var leagueName: String? = null
        var leagueLogo: String? = null
        var gameDetail: String? = null
        // All bits set means no field has been seen yet; each branch clears only its own bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any known field throws through Util.unexpectedNull instead
                    // of being stored; only a missing key falls back to a default.
                    homeTeamLogo =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "homeTeamLogo",
                            "homeTeamLogo",
                            reader,
                        )
                    // 0xfffffffe clears bit 0; each later branch clears the next bit, up to
                    // 0xfffffdff for bit 9.
                    mask = mask and (0xfffffffe).toInt()
                }
                1 -> {
                    homeTeamScore =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "homeTeamScore",
                            "homeTeamScore",
                            reader,
                        )
                    mask = mask and (0xfffffffd).toInt()
                }
                2 -> {
                    homeTeamNickName =
                        stringAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull("homeTeamNickName", "homeTeamNickName", reader)
                    mask = mask and (0xfffffffb).toInt()
                }
                3 -> {
                    awayTeamNickName =
                        stringAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull("awayTeamNickName", "awayTeamNickName", reader)
                    mask = mask and (0xfffffff7).toInt()
                }
                4 -> {
                    awayTeamLogo =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "awayTeamLogo",
                            "awayTeamLogo",
                            reader,
                        )
                    mask = mask and (0xffffffef).toInt()
                }
                5 -> {
                    awayTeamScore =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "awayTeamScore",
                            "awayTeamScore",
                            reader,
                        )
                    mask = mask and (0xffffffdf).toInt()
                }
                6 -> {
                    scheduledDateTime =
                        longAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull("scheduledDateTime", "scheduledDateTime", reader)
                    mask = mask and (0xffffffbf).toInt()
                }
                7 -> {
                    leagueName =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "leagueName",
                            "leagueName",
                            reader,
                        )
                    mask = mask and (0xffffff7f).toInt()
                }
                8 -> {
                    leagueLogo =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "leagueLogo",
                            "leagueLogo",
                            reader,
                        )
                    mask = mask and (0xfffffeff).toInt()
                }
                9 -> {
                    gameDetail =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "gameDetail",
                            "gameDetail",
                            reader,
                        )
                    mask = mask and (0xfffffdff).toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with the low ten bits cleared, meaning every field was read, so none of
        // the non-null assertions can fail. Example: if only leagueLogo is missing, bit 8 stays
        // set, mask is 0xfffffd00 and the else branch runs.
        if (mask == (0xfffffc00).toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Highlights(
                homeTeamLogo = homeTeamLogo!!,
                homeTeamScore = homeTeamScore!!,
                homeTeamNickName = homeTeamNickName!!,
                awayTeamNickName = awayTeamNickName!!,
                awayTeamLogo = awayTeamLogo!!,
                awayTeamScore = awayTeamScore!!,
                scheduledDateTime = scheduledDateTime!!,
                leagueName = leagueName!!,
                leagueLogo = leagueLogo!!,
                gameDetail = gameDetail!!
            )
        } else {
            // Reflectively invoke the synthetic constructor when defaults are needed
            val localConstructor: Constructor<Highlights> =
                this.cachedConstructor ?: Highlights::class.java.getDeclaredConstructor(
                    *arrayOf(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                ).also { this.cachedConstructor = it }
            // Arguments follow the parameter types listed above. Absent strings go in as null, the
            // mask's still-set bits tell the constructor which arguments to replace with their
            // defaults, and the marker slot gets null.
            val instance = localConstructor.newInstance( *arrayOf<Any?>(
                homeTeamLogo,
                homeTeamScore,
                homeTeamNickName,
                awayTeamNickName,
                awayTeamLogo,
                awayTeamScore,
                scheduledDateTime,
                leagueName,
                leagueLogo,
                gameDetail,
                mask,
                null
            ) )
            return instance
        }
    }

    /**
     * Writes every field in the same order as options, including fields that hold their default
     * values.
     */
    override fun toJson(writer: JsonWriter, value_: Highlights?) {
        // Null is rejected here; callers writing nullable values need the nullSafe wrapper named
        // in the message.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("homeTeamLogo")
        stringAdapter.toJson(writer, value_.homeTeamLogo)
        writer.name("homeTeamScore")
        stringAdapter.toJson(writer, value_.homeTeamScore)
        writer.name("homeTeamNickName")
        stringAdapter.toJson(writer, value_.homeTeamNickName)
        writer.name("awayTeamNickName")
        stringAdapter.toJson(writer, value_.awayTeamNickName)
        writer.name("awayTeamLogo")
        stringAdapter.toJson(writer, value_.awayTeamLogo)
        writer.name("awayTeamScore")
        stringAdapter.toJson(writer, value_.awayTeamScore)
        writer.name("scheduledDateTime")
        longAdapter.toJson(writer, value_.scheduledDateTime)
        writer.name("leagueName")
        stringAdapter.toJson(writer, value_.leagueName)
        writer.name("leagueLogo")
        stringAdapter.toJson(writer, value_.leagueLogo)
        writer.name("gameDetail")
        stringAdapter.toJson(writer, value_.gameDetail)
        writer.endObject()
    }
}
