/*
 * Holds two optional Boolean flags, each left null unless JSON supplies one.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Flags {

    var suppressPreroll: Boolean? = null
    var useDai: Boolean? = null
}
