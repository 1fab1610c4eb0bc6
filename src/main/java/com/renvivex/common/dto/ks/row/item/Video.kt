/*
 * Gathers thirteen nullable sections of one video item, all starting at null: ten nested objects,
 * authentication as a string array, and network and playback as plain strings.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Video {
    var identifiers: Identifiers? = null
    var about: About? = null
    var properties: Properties? = null
    var event: Event? = null
    var flags: Flags? = null
    var sources: Sources? = null
    var ads: Ads? = null
    var analytics: Analytics? = null
    var schedule: Schedule? = null
    var authentication: Array<String>? = null
    var network: String? = null
    var playback: String? = null
    var authenticationDetails: AuthDetails? = null
}
