/*
 * Mutable holder for three StringValue entries. Each entry pairs an optional string with an
 * optional visibility flag, and every property starts null.
 */
package com.renvivex.sports.mudbrick.pass.service.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Mvpd {

    var displayName: StringValue? = null

    var id: StringValue? = null

    var logoUrl: StringValue? = null

    @JsonClass(generateAdapter = true)
    class StringValue {

        var value: String? = null

        var visible: Boolean? = null
    }
}
