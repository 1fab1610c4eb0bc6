/*
 * Serializable tag type record; fields left out of the input default to empty strings and false.
 */
package com.renvivex.common.dto.ks.row.tags

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class TagType(
    val id: String = "",
    val name: String = "",
    val isProtected: Boolean = false,
)
