/*
 * Holds a request body as three nested sections. Each section starts as an empty instance, so a
 * new FmsRequest never has a null section. Their properties are nullable and may be filled later.
 */
package com.renvivex.sports.fms.service

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FmsRequest {
    var app: App = App()

    var device: DeviceInfo = DeviceInfo()

    var identifiers: Identifiers = Identifiers()

    constructor()

    /**
     * webhost defaults to an empty string rather than null, and as a val it can be set only
     * through the constructor.
     */
    @JsonClass(generateAdapter = true)
    class App(
        var bundle: String? = null,
        val webhost: String? = "",
        var googledai: Int? = null,
        var coppa: Int? = null
    )

    @JsonClass(generateAdapter = true)
    class DeviceInfo(
        var lat: Int? = null,
        val ip: String? = null,
        val ua: String? = null
    )

    @JsonClass(generateAdapter = true)
    class Identifiers(
        var ifa: String? = null,
        var ifatype: String? = null,
        var emailhash: String? = null,
        var subscriberid: String? = null,
        var userid: String? = null,
        val idfv: String? = null
    )
}
