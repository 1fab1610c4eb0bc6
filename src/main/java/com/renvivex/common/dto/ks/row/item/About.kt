/*
 * Holds descriptive details for a row item: text fields, the Long values duration and publishedOn,
 * and a nested Image.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class About {
    var prefix: String? = null
    var shortTitle: String? = null
    var title: String? = null
    var description: String? = null
    var duration: Long? = null
    var publishedOn: Long? = null
    var images: Image? = null
    var segmentTitle: String? = null
}
