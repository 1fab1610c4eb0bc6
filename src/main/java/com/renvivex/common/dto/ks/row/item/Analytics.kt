/*
 * Carries one optional string read from the nielsonGenre JSON key.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Analytics {
    var nielsonGenre: String? = null
}
