/*
 * Holds a token-revoke reply with just a nullable success flag.
 */
package com.renvivex.sports.accessclient.service.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class RevokeResponse {
    public var success: Boolean? = null
}
