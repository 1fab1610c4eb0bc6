/*
 * Holds optional Hls and Dash entries. Each is a nested class with one nullable url string.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Sources {
    var hls: Hls? = null
    var dash: Dash? = null

    @JsonClass(generateAdapter = true)
    class Dash {
        var url: String? = null
    }

    @JsonClass(generateAdapter = true)
    class Hls {
        var url: String? = null
    }
}
