/*
 * Holds one row entry read from JSON: an id plus an optional deep link, promo and video object,
 * all starting null.
 */
package com.renvivex.common.dto.ks.row

import com.renvivex.common.dto.ks.row.item.DeepLink
import com.renvivex.common.dto.ks.row.item.Promo
import com.renvivex.common.dto.ks.row.item.Video
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RowItem {
    var id: String? = null
    var deeplink: DeepLink? = null
    var promo: Promo? = null
    var video: Video? = null
}
