/*
 * Holds one optional code string, which defaults to null when absent from JSON.
 */
package com.renvivex.common.dto.code

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortCodeResponse(
    val code: String? = null,
)
