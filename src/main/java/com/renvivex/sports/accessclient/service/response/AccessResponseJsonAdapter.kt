/*
 * Converts AccessResponse to and from JSON with Moshi. Three shared value adapters, built from the
 * given Moshi, handle the five fields. fromJson matches keys through an options table whose order
 * fixes each key's index. toJson always writes all five names in the same order.
 */
package com.renvivex.sports.accessclient.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

/**
 * ```
 * class AccessResponse {
 *   var access_token: String? = null
 *   var expires_in: String? = null
 *   var oauth_errors: List<String>? = null
 *   var success: Boolean? = null
 *   var token_type: String? = null
 * }
 * ```
 */
public class AccessResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccessResponse>() {
    /**
     * Order matters: selectName returns the position in this list, so access_token is 0 and
     * token_type is 4, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "expires_in",
        "oauth_errors", "success", "token_type")

    /**
     * One string adapter serves access_token, expires_in and token_type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "access_token")

    /**
     * The type is given as MutableList<String>, so Moshi supplies its list adapter for
     * oauth_errors.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
        emptySet(), "oauth_errors")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null can be held.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "success")

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("AccessResponse").append(')')
        }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AccessResponse {
        var access_token: String? = null
        var expires_in: String? = null
        var oauth_errors: List<String>? = null
        var success: Boolean? = null
        var token_type: String? = null
        // These flags record which keys appeared, so only those keys overwrite the null defaults;
        // e.g. {"success":true,"x":1} sets success and skips x.
        var access_tokenSet = false
        var expires_inSet = false
        var oauth_errorsSet = false
        var successSet = false
        var token_typeSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the name is not in options; both its name and its value are
            // skipped, so unknown keys don't fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    access_token = nullableStringAdapter.fromJson(reader)
                    access_tokenSet = true
                }

                1 -> {
                    expires_in = nullableStringAdapter.fromJson(reader)
                    expires_inSet = true
                }

                2 -> {
                    oauth_errors = nullableListOfStringAdapter.fromJson(reader)
                    oauth_errorsSet = true
                }

                3 -> {
                    success = nullableBooleanAdapter.fromJson(reader)
                    successSet = true
                }

                4 -> {
                    token_type = nullableStringAdapter.fromJson(reader)
                    token_typeSet = true
                }
            }
        }
        reader.endObject()
        val result = AccessResponse()
        if (access_tokenSet) {
            result.access_token = access_token
        }

        if (expires_inSet) {
            result.expires_in = expires_in
        }

        if (oauth_errorsSet) {
            result.oauth_errors = oauth_errors
        }

        if (successSet) {
            result.success = success
        }

        if (token_typeSet) {
            result.token_type = token_type
        }

        return result
    }

    /**
     * Writes every field under its JSON name, null or not; whether nulls appear in the output
     * depends on the writer's serializeNulls setting.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: AccessResponse?) {
        // A null value is refused here; wrapping the adapter with nullSafe() writes JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("access_token")
            nullableStringAdapter.toJson(writer, value_.access_token)
            writer.name("expires_in")
            nullableStringAdapter.toJson(writer, value_.expires_in)
            writer.name("oauth_errors")
            nullableListOfStringAdapter.toJson(writer, value_.oauth_errors)
            writer.name("success")
            nullableBooleanAdapter.toJson(writer, value_.success)
            writer.name("token_type")
            nullableStringAdapter.toJson(writer, value_.token_type)
            writer.endObject()
        }
    }
}
