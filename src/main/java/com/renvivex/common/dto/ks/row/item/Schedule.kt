/*
 * Holds one nullable Long read from the videoStartDate JSON key.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Schedule {
    var videoStartDate: Long? = null
}
