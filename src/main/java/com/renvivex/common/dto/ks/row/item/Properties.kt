/*
 * Holds a key/value pair; gameId and type are aliases that read and write value and key
 * respectively.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Properties {
    var key: String? = null
    var value: String? = null
    var gameId: String?
        get() = value
        set(value) { this.value = value }
    var type: String?
        get() = key
        set(value) { key = value }
}
