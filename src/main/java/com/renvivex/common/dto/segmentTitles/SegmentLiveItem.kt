/*
 * An immutable live segment entry whose fields are all nullable and default to null.
 */
package com.renvivex.common.dto.segmentTitles

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SegmentLiveItem(
    val channel: String? = null,
    val startTime: Long? = null,
    val id: String? = null,
    val segmentTitle: String? = null,
    val type: String? = null
)
