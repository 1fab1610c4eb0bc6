/*
 * Media URLs for a TagPage header; both are nullable and default to null.
 */
package com.renvivex.common.dto.tag

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Header(
    val animationUrl: String? = null,
    val imageUrl: String? = null
)
