/*
 * A response holding one nullable image URL, which stays null until set.
 */
package com.renvivex.common.dto.qr

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QrCodeResponse {
    var qrImageUrl: String? = null
}
