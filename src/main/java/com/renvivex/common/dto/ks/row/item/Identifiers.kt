/*
 * Holds four optional string identifiers, each null until set from JSON.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Identifiers {
    var id: String? = null
    var slug: String? = null
    var trackingId: String? = null
    var viacomContentId: String? = null
}
