/*
 * Holds settings in five stored properties, plus five dai-prefixed aliases that read and write
 * those same properties.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Dai {
    var assetKey: String? = null
    var apiUrl: String? = null
    var contentSource: String? = null
    var priority: Int? = null
    var streamId: String? = null
    /**
     * Each alias has no storage of its own: for example, daiApto = 5 sets priority to 5, and
     * clearing apiUrl makes daiApiKey null.
     */
    var daiApiKey: String?
        get() = apiUrl
        set(value) { apiUrl = value }
    var daiApto: Int?
        get() = priority
        set(value) { priority = value }
    var daiAssetKey: String?
        get() = assetKey
        set(value) { assetKey = value }
    var daiCsid: String?
        get() = contentSource
        set(value) { contentSource = value }
    var daiOt: String?
        get() = streamId
        set(value) { streamId = value }
}
