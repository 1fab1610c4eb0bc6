/*
 * Holds a deep link's nullable fields plus a nested About block of titles, description and images;
 * the annotations route Moshi to the matching adapter classes.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeepLink {
    var url: String? = null
    var storeLink: String? = null
    var about: About? = null
    var schedule: Schedule? = null
    var properties: Properties? = null

    @JsonClass(generateAdapter = true)
    class About {
        var shortTitle: String? = null
        var title: String? = null
        var description: String? = null
        var images: Image? = null
    }
}
