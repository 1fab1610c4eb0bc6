/*
 * Holds an access-token reply; Moshi reads and writes it through AccessResponseJsonAdapter, and
 * absent keys leave fields null.
 */
package com.renvivex.sports.accessclient.service.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class AccessResponse {
    public var access_token: String? = null
    public var expires_in: String? = null
    public var oauth_errors: List<String>? = null
    public var success: Boolean? = null
    public var token_type: String? = null
}
