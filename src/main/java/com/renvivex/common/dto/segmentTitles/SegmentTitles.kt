/*
 * Holds an optional update time, an optional frequency and a string-keyed map of SegmentLiveItem
 * values, each defaulting to null.
 */
package com.renvivex.common.dto.segmentTitles

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SegmentTitles(
    val updatedOn: Long? = null,
    val frequency: Int? = null,
    val data: Map<String, SegmentLiveItem>? = null
)
