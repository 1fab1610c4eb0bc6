/*
 * Wraps one nullable Requestor, which starts null until it is set.
 */
package com.renvivex.sports.mudbrick.pass.service.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MvpdConfigsResponse {
    var requestor: Requestor? = null
}
