/*
 * Holds a single nullable token string that maps to and from JSON.
 */
package com.renvivex.common.dto.token

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TokenResponse {
    var token: String? = null
}
