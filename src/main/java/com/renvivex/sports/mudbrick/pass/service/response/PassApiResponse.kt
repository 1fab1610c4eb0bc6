/*
 * Holds one JSON reply's fields as mutable nullable properties, each starting at null, plus a
 * nested Info object. Moshi reads and writes it through PassApiResponseJsonAdapter.
 */
package com.renvivex.sports.mudbrick.pass.service.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PassApiResponse {
    var code: String? = null
    var details: String? = null
    var expires: Long? = null
    var generated: Long? = null
    var id: String? = null
    var info: Info? = null
    var message: String? = null
    var mvpd: String? = null
    var mvpdId: String? = null
    var requestor: String? = null
    var resource: String? = null
    var serializedToken: String? = null
    var status: Int? = null
    var userId: String? = null

    /**
     * Info is the value of the info key and is filled by PassApiResponse_InfoJsonAdapter. Each of
     * its properties also defaults to null, so an absent key reads back as null.
     */
    @JsonClass(generateAdapter = true)
    class Info {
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
    }
}
