/*
 * Reads and writes the nested PassApiResponse.Info object, and Moshi supplies it to
 * PassApiResponseJsonAdapter for the info key. All twelve keys hold strings, so one String adapter
 * handles every value. fromJson scans the object once and stores matched values in locals with
 * presence flags. After the closing brace it assigns them to a fresh Info, and toJson emits the
 * twelve keys in the table's order.
 */
package com.renvivex.sports.mudbrick.pass.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PassApiResponse_InfoJsonAdapter(moshi: Moshi) : JsonAdapter<PassApiResponse.Info>() {
    /**
     * Indices 0 to 11 match the when branches in fromJson. selectName compares names exactly, so
     * "registrationURL" must keep its capitals; a key spelled "registrationUrl" would get -1 and
     * be skipped.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("appId", "appVersion", "authorizationType",
            "connectionInfo", "deviceId", "deviceInfo", "deviceType", "deviceUser",
            "normalizedDeviceType", "originalUserAgent", "registrationURL",
            "userAgent")

    /**
     * Shared by all twelve keys. A JSON number is read as its text form, while a boolean or nested
     * object makes reading fail.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "appId")

    override fun fromJson(reader: JsonReader): PassApiResponse.Info? {
        var appId: String? = null
        var appVersion: String? = null
        var authorizationType: String? = null
        var connectionInfo: String? = null
        var deviceId: String? = null
        var deviceInfo: String? = null
        var deviceType: String? = null
        var deviceUser: String? = null
        var normalizedDeviceType: String? = null
        var originalUserAgent: String? = null
        var registrationURL: String? = null
        var userAgent: String? = null

        var appIdSet = false
        var appVersionSet = false
        var authorizationTypeSet = false
        var connectionInfoSet = false
        var deviceIdSet = false
        var deviceInfoSet = false
        var deviceTypeSet = false
        var deviceUserSet = false
        var normalizedDeviceTypeSet = false
        var originalUserAgentSet = false
        var registrationURLSet = false
        var userAgentSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            // A key outside the table gives -1. A matched key arrives with its value still unread,
            // so each branch reads exactly one value.
            when (reader.selectName(options)) {
                0 -> {
                    appId = this.nullableStringAdapter.fromJson(reader)
                    appIdSet = true
                }
                1 -> {
                    appVersion = this.nullableStringAdapter.fromJson(reader)
                    appVersionSet = true
                }
                2 -> {
                    // If authorizationType appears twice, only the later value survives, because
                    // this assignment simply overwrites the local.
                    authorizationType = this.nullableStringAdapter.fromJson(reader)
                    authorizationTypeSet = true
                }
                3 -> {
                    connectionInfo = this.nullableStringAdapter.fromJson(reader)
                    connectionInfoSet = true
                }
                4 -> {
                    deviceId = this.nullableStringAdapter.fromJson(reader)
                    deviceIdSet = true
                }
                5 -> {
                    deviceInfo = this.nullableStringAdapter.fromJson(reader)
                    deviceInfoSet = true
                }
                6 -> {
                    deviceType = this.nullableStringAdapter.fromJson(reader)
                    deviceTypeSet = true
                }
                7 -> {
                    deviceUser = this.nullableStringAdapter.fromJson(reader)
                    deviceUserSet = true
                }
                8 -> {
                    normalizedDeviceType = this.nullableStringAdapter.fromJson(reader)
                    normalizedDeviceTypeSet = true
                }
                9 -> {
                    originalUserAgent = this.nullableStringAdapter.fromJson(reader)
                    originalUserAgentSet = true
                }
                10 -> {
                    registrationURL = this.nullableStringAdapter.fromJson(reader)
                    registrationURLSet = true
                }
                11 -> {
                    userAgent = this.nullableStringAdapter.fromJson(reader)
                    userAgentSet = true
                }
                -1 -> {
                    // A key such as "locale" is passed over, name and value alike, so extra fields
                    // in the body do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Assigning only flagged values keeps Info's defaults for absent keys. Those defaults are
        // null, so {"deviceId":"d-1"} yields deviceId "d-1" with the other eleven properties null.
        val result: PassApiResponse.Info = PassApiResponse.Info()
        if (appIdSet) {
            result.appId = appId
        }
        if (appVersionSet) {
            result.appVersion = appVersion
        }
        if (authorizationTypeSet) {
            result.authorizationType = authorizationType
        }
        if (connectionInfoSet) {
            result.connectionInfo = connectionInfo
        }
        if (deviceIdSet) {
            result.deviceId = deviceId
        }
        if (deviceInfoSet) {
            result.deviceInfo = deviceInfo
        }
        if (deviceTypeSet) {
            result.deviceType = deviceType
        }
        if (deviceUserSet) {
            result.deviceUser = deviceUser
        }
        if (normalizedDeviceTypeSet) {
            result.normalizedDeviceType = normalizedDeviceType
        }
        if (originalUserAgentSet) {
            result.originalUserAgent = originalUserAgent
        }
        if (registrationURLSet) {
            result.registrationURL = registrationURL
        }
        if (userAgentSet) {
            result.userAgent = userAgent
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: PassApiResponse.Info?) {
        // A null Info is refused rather than written as JSON null. Wrapping with nullSafe is the
        // way to allow null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in options order. A round trip through fromJson and toJson keeps every known
        // key but drops unknown keys skipped on reading.
        writer.beginObject()
        writer.name("appId")
        this.nullableStringAdapter.toJson(writer, value.appId)
        writer.name("appVersion")
        this.nullableStringAdapter.toJson(writer, value.appVersion)
        writer.name("authorizationType")
        this.nullableStringAdapter.toJson(writer, value.authorizationType)
        writer.name("connectionInfo")
        this.nullableStringAdapter.toJson(writer, value.connectionInfo)
        writer.name("deviceId")
        this.nullableStringAdapter.toJson(writer, value.deviceId)
        writer.name("deviceInfo")
        this.nullableStringAdapter.toJson(writer, value.deviceInfo)
        writer.name("deviceType")
        this.nullableStringAdapter.toJson(writer, value.deviceType)
        writer.name("deviceUser")
        this.nullableStringAdapter.toJson(writer, value.deviceUser)
        writer.name("normalizedDeviceType")
        this.nullableStringAdapter.toJson(writer, value.normalizedDeviceType)
        writer.name("originalUserAgent")
        this.nullableStringAdapter.toJson(writer, value.originalUserAgent)
        writer.name("registrationURL")
        this.nullableStringAdapter.toJson(writer, value.registrationURL)
        writer.name("userAgent")
        this.nullableStringAdapter.toJson(writer, value.userAgent)
        writer.endObject()
    }

    override fun toString(): String {
        // 42 = 21 prefix characters + 20 for "PassApiResponse.Info" + 1 for ')', so the builder
        // never grows.
        val sb: StringBuilder = StringBuilder(42)
        sb.append("GeneratedJsonAdapter(").append("PassApiResponse.Info").append(')')
        return sb.toString()
    }
}
