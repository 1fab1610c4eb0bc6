/*
 * Converts PassApiResponse to and from JSON with Moshi's streaming reader and writer. fromJson
 * walks the object's keys once and matches each against a fixed name table. It keeps each matched
 * value in a local with a presence flag and skips unknown keys. Only after the closing brace does
 * it copy the flagged values onto a new instance. toJson writes all fourteen keys in one fixed
 * order, and the info value is handed to the adapter Moshi supplies for PassApiResponse.Info, on
 * the same reader or writer.
 */
package com.renvivex.sports.mudbrick.pass.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PassApiResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PassApiResponse>() {
    /**
     * Each name's position is the index selectName returns, and the when branches in fromJson are
     * keyed by those indices. Inserting or reordering a name here shifts every later branch; for
     * example, "status" is index 12.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "details", "expires", "generated", "id",
            "info", "message", "mvpd", "mvpdId", "requestor", "resource",
            "serializedToken", "status", "userId")

    /**
     * One String adapter serves all ten string keys. The "code" argument is only the field name
     * passed to Moshi's lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "code")

    /**
     * javaObjectType picks the boxed Long, so a JSON null can come back as null. expires and
     * generated share this instance.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "expires")

    private val nullableInfoAdapter: JsonAdapter<PassApiResponse.Info?> =
        moshi.adapter(PassApiResponse.Info::class.java, emptySet(), "info")

    /**
     * Same boxed choice for status. A number that does not fit an Int, such as 200.5, makes
     * reading fail.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "status")

    override fun fromJson(reader: JsonReader): PassApiResponse? {
        var code: String? = null
        var details: String? = null
        var expires: Long? = null
        var generated: Long? = null
        var id: String? = null
        var info: PassApiResponse.Info? = null
        var message: String? = null
        var mvpd: String? = null
        var mvpdId: String? = null
        var requestor: String? = null
        var resource: String? = null
        var serializedToken: String? = null
        var status: Int? = null
        var userId: String? = null

        var codeSet = false
        var detailsSet = false
        var expiresSet = false
        var generatedSet = false
        var idSet = false
        var infoSet = false
        var messageSet = false
        var mvpdSet = false
        var mvpdIdSet = false
        var requestorSet = false
        var resourceSet = false
        var serializedTokenSet = false
        var statusSet = false
        var userIdSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name outside the table.
            // After a match the reader sits on the value, so each branch must consume exactly one
            // value.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still sets the flag. A repeated key overwrites the
                    // earlier value, so the last one wins.
                    code = this.nullableStringAdapter.fromJson(reader)
                    codeSet = true
                }
                1 -> {
                    details = this.nullableStringAdapter.fromJson(reader)
                    detailsSet = true
                }
                2 -> {
                    expires = this.nullableLongAdapter.fromJson(reader)
                    expiresSet = true
                }
                3 -> {
                    generated = this.nullableLongAdapter.fromJson(reader)
                    generatedSet = true
                }
                4 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                    idSet = true
                }
                5 -> {
                    info = this.nullableInfoAdapter.fromJson(reader)
                    infoSet = true
                }
                6 -> {
                    message = this.nullableStringAdapter.fromJson(reader)
                    messageSet = true
                }
                7 -> {
                    mvpd = this.nullableStringAdapter.fromJson(reader)
                    mvpdSet = true
                }
                8 -> {
                    mvpdId = this.nullableStringAdapter.fromJson(reader)
                    mvpdIdSet = true
                }
                9 -> {
                    requestor = this.nullableStringAdapter.fromJson(reader)
                    requestorSet = true
                }
                10 -> {
                    resource = this.nullableStringAdapter.fromJson(reader)
                    resourceSet = true
                }
                11 -> {
                    serializedToken = this.nullableStringAdapter.fromJson(reader)
                    serializedTokenSet = true
                }
                12 -> {
                    status = this.nullableIntAdapter.fromJson(reader)
                    statusSet = true
                }
                13 -> {
                    userId = this.nullableStringAdapter.fromJson(reader)
                    userIdSet = true
                }
                -1 -> {
                    // On -1 the name has not been consumed, so it is skipped here along with its
                    // value. Otherwise the next selectName would land on a value instead of a
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The instance is built only after endObject, so a malformed body throws before any object
        // exists. Because every property already defaults to null, an absent key and a null key
        // give the same result. For example, {"code":"A1","extra":1,"status":null} gives code "A1"
        // with every other property null.
        val result: PassApiResponse = PassApiResponse()
        if (codeSet) {
            result.code = code
        }
        if (detailsSet) {
            result.details = details
        }
        if (expiresSet) {
            result.expires = expires
        }
        if (generatedSet) {
            result.generated = generated
        }
        if (idSet) {
            result.id = id
        }
        if (infoSet) {
            result.info = info
        }
        if (messageSet) {
            result.message = message
        }
        if (mvpdSet) {
            result.mvpd = mvpd
        }
        if (mvpdIdSet) {
            result.mvpdId = mvpdId
        }
        if (requestorSet) {
            result.requestor = requestor
        }
        if (resourceSet) {
            result.resource = resource
        }
        if (serializedTokenSet) {
            result.serializedToken = serializedToken
        }
        if (statusSet) {
            result.status = status
        }
        if (userIdSet) {
            result.userId = userId
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: PassApiResponse?) {
        // Null input is rejected. Callers that may pass null must wrap the adapter with nullSafe.
        if (value == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, null or not. Whether a null appears as "key": null or is dropped
        // with its name depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("code")
        this.nullableStringAdapter.toJson(writer, value.code)
        writer.name("details")
        this.nullableStringAdapter.toJson(writer, value.details)
        writer.name("expires")
        this.nullableLongAdapter.toJson(writer, value.expires)
        writer.name("generated")
        this.nullableLongAdapter.toJson(writer, value.generated)
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value.id)
        writer.name("info")
        this.nullableInfoAdapter.toJson(writer, value.info)
        writer.name("message")
        this.nullableStringAdapter.toJson(writer, value.message)
        writer.name("mvpd")
        this.nullableStringAdapter.toJson(writer, value.mvpd)
        writer.name("mvpdId")
        this.nullableStringAdapter.toJson(writer, value.mvpdId)
        writer.name("requestor")
        this.nullableStringAdapter.toJson(writer, value.requestor)
        writer.name("resource")
        this.nullableStringAdapter.toJson(writer, value.resource)
        writer.name("serializedToken")
        this.nullableStringAdapter.toJson(writer, value.serializedToken)
        writer.name("status")
        this.nullableIntAdapter.toJson(writer, value.status)
        writer.name("userId")
        this.nullableStringAdapter.toJson(writer, value.userId)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 is the exact result length: 21 prefix characters, 15 for PassApiResponse and 1 for
        // ')'.
        val sb: StringBuilder = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("PassApiResponse").append(')')
        return sb.toString()
    }
}
