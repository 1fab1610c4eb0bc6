/*
 * Carries seven optional string fields, which DmaJsonAdapter reads from JSON and writes back.
 */
package com.renvivex.common.dto.dma

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Dma {
    var dmaId : String? = null
    var city : String? = null
    var region : String? = null
    var clientIp : String? = null
    var dmaDaiOptIn : String? = null
    var country: String? = null
    var dmaMarket: String? = null
}
