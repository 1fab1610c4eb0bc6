/*
 * Holds a parsed response: a nested channel, an error code and text, a logo URL and a success
 * string, all nullable and mutable.
 */
package com.renvivex.common.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Syncbak() {
    var channel: Channel? = null

    var errorCode: Int? = null

    var errorString: String? = null

    var mvpdLogo2xUrl: String? = null

    var success: String? = null

    @JsonClass(generateAdapter = true)
    class Channel() {
        var name: String? = null
    }
}
