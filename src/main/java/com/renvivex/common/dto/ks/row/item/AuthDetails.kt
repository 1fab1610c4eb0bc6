/*
 * Holds an optional adobe flag and an optional nested PPlusAuth under paramountplus.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AuthDetails {
    var adobe: Boolean? = null
    var paramountplus: PPlusAuth? = null
}
