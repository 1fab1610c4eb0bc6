/*
 * Holds a user-profile reply whose fields all stay null when their keys are absent.
 */
package com.renvivex.sports.accessclient.service.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class UserResponse {
    public var email: String? = null
    public var packageStatusTracking: String? = null
    public var subscriber: Boolean? = null
    public var success: Boolean? = null
    public var userId: Long? = null
    public var userPackage: String? = null
    public var userStatus: UserStatus? = null

    /**
     * A nested status object that carries only an optional description.
     */
    @JsonClass(generateAdapter = true)
    public class UserStatus {
        public var description: String? = null
    }
}
