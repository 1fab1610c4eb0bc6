/*
 * Holds a row's descriptive fields, all optional strings, filled by RowMetaJsonAdapter from keys
 * of the same names.
 */
package com.renvivex.common.dto.ks.row

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RowMeta {
    var type: String? = null
    var slug: String? = null
    var id: String? = null
    var title: String? = null
    var description: String? = null
    var url: String? = null
    var layout: String? = null
    var token: String? = null
}
