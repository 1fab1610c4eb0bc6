/*
 * Holds one entry of a Diff's data list; every field is an optional string.
 */
package com.renvivex.common.dto.diff

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DiffType {
    var id: String? = null
    var slug: String? = null
    var title: String? = null
    var token: String? = null
    var type: String? = null
}
