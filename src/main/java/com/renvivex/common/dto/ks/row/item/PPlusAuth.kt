/*
 * Holds two optional Boolean flags, each null until set from JSON.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PPlusAuth {

    var essentials: Boolean? = null
    var premium: Boolean? = null
}
