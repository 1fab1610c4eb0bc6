/*
 * Mutable holder for the "fms_params" map and the "fms_id_ttl" number, and both start null.
 */
package com.renvivex.sports.fms.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FmsResponse {

    @Json(name = "fms_params")
    var params: Map<String, Any>? = null

    @Json(name = "fms_id_ttl")
    var ttl: Long? = null
}
