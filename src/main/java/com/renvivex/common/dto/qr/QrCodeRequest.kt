/*
 * A mutable request whose seven properties all start as null, so any of them may be absent.
 */
package com.renvivex.common.dto.qr

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QrCodeRequest {

    var body: String? = null

    var deviceType: String? = null

    var email: String? = null

    var qrVersion: Int? = null

    var subject: String? = null

    var type: String? = null

    var urlData: String? = null
}
