/*
 * Holds an optional list of Mvpd entries, null until it is set.
 */
package com.renvivex.sports.mudbrick.pass.service.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Mvpds {

    var mvpd: List<Mvpd>? = null
}
