/*
 * Holds a package code and user ID, both nullable, for Moshi to serialize.
 */
package com.renvivex.common.dto.token

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TokenRequest {
    var packageCode: String? = null
    var userId: Long? = null
}
