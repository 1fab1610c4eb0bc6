/*
 * Wraps the optional Dai settings found under the JSON key dai.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Ads {
    var dai: Dai? = null
}
