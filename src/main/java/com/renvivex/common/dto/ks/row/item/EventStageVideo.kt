/*
 * Holds an event stage video's nullable fields and picks its content id.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventStageVideo(
    val title: String? = null,
    val thumbnail: String? = null,
    val playback: String? = null,
    val trackingId: String? = null,
    val useDai: Boolean? = null,
    val viacomContentId: String? = null,
    val dai: Dai? = null,
    val sources: Sources? = null,
    val network: String? = null,
    val identifiers: Identifiers?,
) {

    /**
     * Uses identifiers.trackingId unless it is null or blank, then falls back to this object's
     * trackingId or an empty string; for example, with identifiers.trackingId set to a single
     * space and trackingId set to abc, it returns abc.
     */
    fun getContentId(): String{
        var tracking = identifiers?.trackingId ?: ""

        if(tracking.isBlank()){
            tracking = trackingId ?: ""
        }
        return tracking
    }
}
