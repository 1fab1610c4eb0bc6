/*
 * Reads and writes a user-status JSON object whose one known key is description; other keys are
 * skipped. The description is copied onto a fresh UserStatus only if its key appeared, so an
 * absent key keeps the default while an explicit null replaces it. toJson always passes
 * description through the string adapter.
 */
package com.renvivex.sports.accessclient.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserResponse_UserStatusJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserResponse.UserStatus>() {
    private val options: Options = Options.of("description")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): UserResponse.UserStatus {
        reader.beginObject()
        var setDescription = false
        var descriptionValue: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    descriptionValue = nullableStringAdapter.fromJson(reader)
                    setDescription = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after endObject, so a reader error inside it leaves no partly
        // filled instance.
        val target = UserResponse.UserStatus()
        if (setDescription) target.description = descriptionValue
        return target
    }

    override fun toJson(writer: JsonWriter, value_: UserResponse.UserStatus?) {
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String {
        // 45 is the exact label length: 21 for the prefix, 23 for the type name and 1 for the
        // parenthesis.
        return buildString(45) {
            append("GeneratedJsonAdapter(")
            append("UserResponse.UserStatus")
            append(')')
        }
    }
}
