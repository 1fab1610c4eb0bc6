/*
 * Converts FmsRequest.Identifiers to and from a JSON object with six string keys, and one string
 * adapter handles every value. fromJson matches each key to its index in options, stores the value
 * and clears that key's bit in a mask. After the object closes, the mask chooses how to build the
 * result: the plain constructor when all six keys were seen, otherwise a constructor looked up by
 * reflection. That constructor is cached in constructorRef for later calls. toJson writes all six
 * keys in a fixed order.
 */
package com.renvivex.sports.fms.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FmsRequest_IdentifiersJsonAdapter(moshi: Moshi) : JsonAdapter<FmsRequest.Identifiers>() {
    /**
     * The index of each name here is the branch number in fromJson and sets the bit that branch
     * clears, for example "ifa" is 0 and bit 1, and "idfv" is 5 and bit 32.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("ifa", "ifatype", "emailhash", "subscriberid", "userid", "idfv")

    /**
     * This one adapter reads and writes all six fields, although "ifa" is the only field name
     * passed to it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ifa")

    @Volatile
    private var constructorRef: Constructor<FmsRequest.Identifiers>? = null
    override fun fromJson(reader: JsonReader): FmsRequest.Identifiers {
        var ifa: String? = null
        var ifatype: String? = null
        var emailhash: String? = null
        var subscriberid: String? = null
        var userid: String? = null
        var idfv: String? = null
        // Starts with every bit set, and each key read clears its bit, so a set low bit means that
        // field was absent; for example, reading only "ifa" and "userid" leaves -1 and ~1 and ~16
        // = -18.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options.
            when (reader.selectName(options)) {
                0 -> {
                    ifa = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    ifatype = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    emailhash = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    subscriberid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    userid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    idfv = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                -1 -> {
                    // Skipping both the name and its whole value, nested content included, keeps
                    // the reader lined up on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field was read: the primary constructor can be used; otherwise the synthetic
        // defaults constructor fills in the missing ones.
        if (mask0 == -64) {
            // Reached only when the mask is -64, which is -1 with bits 1 through 32 cleared; a
            // repeated key clears the same bit again, and its last value wins.
            return FmsRequest.Identifiers(
                ifa = ifa,
                ifatype = ifatype,
                emailhash = emailhash,
                subscriberid = subscriberid,
                userid = userid,
                idfv = idfv
            )
        } else {
            // The parameter types must match exactly: six Strings, the primitive int mask and the
            // marker class, in that order, or getDeclaredConstructor throws.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: FmsRequest.Identifiers::class.java
                .getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask passes through unchanged, and its set bits mark the fields that get the
            // class's defaults in place of the nulls passed here; with -18, ifatype, emailhash,
            // subscriberid and idfv are defaulted.
            return localConstructor.newInstance(ifa, ifatype, emailhash, subscriberid, userid, idfv, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: FmsRequest.Identifiers?) {
        if (value_ == null) {
            // A null value fails at once instead of writing anything, so callers that may hold
            // null need the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ifa")
        stringAdapter.toJson(writer, value_.ifa)
        writer.name("ifatype")
        stringAdapter.toJson(writer, value_.ifatype)
        writer.name("emailhash")
        stringAdapter.toJson(writer, value_.emailhash)
        writer.name("subscriberid")
        stringAdapter.toJson(writer, value_.subscriberid)
        writer.name("userid")
        stringAdapter.toJson(writer, value_.userid)
        writer.name("idfv")
        stringAdapter.toJson(writer, value_.idfv)
        writer.endObject()
    }

    override fun toString(): String {
        // 44 is exactly the result length: 21 for "GeneratedJsonAdapter(", 22 for
        // "FmsRequest.Identifiers" and 1 for the ')'.
        return (StringBuilder(44).append(
            "GeneratedJsonAdapter(",
        ).append("FmsRequest.Identifiers").append(')')).toString()
    }
}
