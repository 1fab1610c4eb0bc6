/*
 * Holds an optional subscriptions object with two optional strings, plus an optional refresh
 * token; every value defaults to null.
 */
package com.renvivex.common.dto.code

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortCodeStatusResponse(
    val subscriptions: Subscriptions? = null,
    val refreshToken: String? = null,
) {
    @JsonClass(generateAdapter = true)
    data class Subscriptions(
        val adobe: String? = null,
        val paramountplus: String? = null,
    )
}
