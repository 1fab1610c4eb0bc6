/*
 * Reads and writes the user response JSON object, matching seven known keys and skipping the rest.
 * fromJson stores each value with a flag marking that its key appeared. Once the object is closed,
 * it builds an empty UserResponse and copies only the flagged values onto it, so absent keys keep
 * the object's defaults while explicit nulls overwrite them. toJson writes all seven properties in
 * a fixed order through the per-type adapters.
 */
package com.renvivex.sports.accessclient.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserResponse>() {
    /**
     * Each name's position in this list is the branch number selectName returns in fromJson, so
     * reordering the list means renumbering those branches.
     */
    private val options: Options = Options.of(
        "email",
        "packageStatusTracking",
        "subscriber",
        "success",
        "userId",
        "userPackage",
        "userStatus"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * The boxed Boolean type lets null through, and this one adapter serves both subscriber and
     * success.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "subscriber")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "userId")

    private val nullableUserStatusAdapter: JsonAdapter<UserResponse.UserStatus?> =
        moshi.adapter(UserResponse.UserStatus::class.java, emptySet(), "userStatus")

    override fun fromJson(reader: JsonReader): UserResponse {
        reader.beginObject()
        // A set flag separates an absent key from one sent as JSON null, since both leave the
        // value variable null.
        var setEmail = false
        var emailValue: String? = null
        var setPackageStatusTracking = false
        var packageStatusTrackingValue: String? = null
        var setSubscriber = false
        var subscriberValue: Boolean? = null
        var setSuccess = false
        var successValue: Boolean? = null
        var setUserId = false
        var userIdValue: Long? = null
        var setUserPackage = false
        var userPackageValue: String? = null
        var setUserStatus = false
        var userStatusValue: UserResponse.UserStatus? = null
        // A repeated key is read again, and its later value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    emailValue = nullableStringAdapter.fromJson(reader)
                    setEmail = true
                }
                1 -> {
                    packageStatusTrackingValue = nullableStringAdapter.fromJson(reader)
                    setPackageStatusTracking = true
                }
                2 -> {
                    subscriberValue = nullableBooleanAdapter.fromJson(reader)
                    setSubscriber = true
                }
                3 -> {
                    successValue = nullableBooleanAdapter.fromJson(reader)
                    setSuccess = true
                }
                4 -> {
                    userIdValue = nullableLongAdapter.fromJson(reader)
                    setUserId = true
                }
                5 -> {
                    userPackageValue = nullableStringAdapter.fromJson(reader)
                    setUserPackage = true
                }
                6 -> {
                    userStatusValue = nullableUserStatusAdapter.fromJson(reader)
                    setUserStatus = true
                }
                -1 -> {
                    // Unknown names make selectName return -1; skipValue then passes over the
                    // whole value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: input {"email":null} sets only email, so target.email becomes null while the
        // other six properties keep what UserResponse() gave them.
        val target = UserResponse()
        if (setEmail) target.email = emailValue
        if (setPackageStatusTracking) target.packageStatusTracking = packageStatusTrackingValue
        if (setSubscriber) target.subscriber = subscriberValue
        if (setSuccess) target.success = successValue
        if (setUserId) target.userId = userIdValue
        if (setUserPackage) target.userPackage = userPackageValue
        if (setUserStatus) target.userStatus = userStatusValue
        return target
    }

    override fun toJson(writer: JsonWriter, value_: UserResponse?) {
        // A null object is refused; callers that may pass null need the nullSafe wrapper named in
        // the message.
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        // Null property values are handed to the adapters as well, so whether they appear in the
        // output follows the writer's null settings.
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("packageStatusTracking")
        nullableStringAdapter.toJson(writer, value_.packageStatusTracking)
        writer.name("subscriber")
        nullableBooleanAdapter.toJson(writer, value_.subscriber)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value_.success)
        writer.name("userId")
        nullableLongAdapter.toJson(writer, value_.userId)
        writer.name("userPackage")
        nullableStringAdapter.toJson(writer, value_.userPackage)
        writer.name("userStatus")
        nullableUserStatusAdapter.toJson(writer, value_.userStatus)
        writer.endObject()
    }

    override fun toString(): String {
        // 34 is the exact label length: 21 prefix characters, 12 for the type name and 1 for the
        // parenthesis.
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("UserResponse")
            append(')')
        }
    }
}
