/*
 * Immutable tag record whose fields are all nullable, serializable by both kotlinx.serialization
 * and a generated Moshi adapter.
 */
package com.renvivex.common.dto.ks.row.tags

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class Tag(
    val id: String? = null,
    val name: String? = null,
    val key: String? = null,
    val type: TagType? = null,
)
