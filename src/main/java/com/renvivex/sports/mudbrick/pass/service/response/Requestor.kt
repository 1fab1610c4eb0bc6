/*
 * Wraps a single nullable mvpds value read from a JSON object.
 */
package com.renvivex.sports.mudbrick.pass.service.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Requestor {
    var mvpds: Mvpds? = null
}
