/*
 * Holds two optional image strings, each null until set from JSON.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Image {
    var baseImage16X5: String? = null
    var baseImage16X9: String? = null
}
