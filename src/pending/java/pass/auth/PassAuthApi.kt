package pass.auth

import com.renvivex.sports.mudbrick.pass.service.response.MvpdConfigsResponse
import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import ek.u_2
import lq.b_2
import lq.f_2
import lq.i_2
import lq.k_2
import lq.s_2
import lq.t_2

/**
 * API endpoints for PassAuthentication
 */
interface PassAuthApi {

    /**
     * API call to get list of MVPD authenticators
     */
    @k_2("Accept: application/json")
    @f_2("api/v1/config/{requestor}")
    fun fetchMvpdConfigs(@s_2("requestor") requestor: String): u_2<MvpdConfigsResponse>

    /**
     * API call to log out the device
     */
    @k_2("Accept: application/json")
    @b_2("api/v1/logout")
    fun logout(
        @t_2("deviceId") deviceId: String?,
        @t_2("deviceType") deviceType: String?,
        @i_2("Authorization") bearerToken: String?,
    ): ek.b_2

    /**
     * API call to get pass authorization for a resource.
     * @param resourceId resource to authorize
     * @param deviceId id of the device
     */
    @k_2("Accept: application/json")
    @f_2("api/v1/authorize")
    fun authorizeResource(
        @t_2("requestor") req: String,
        @t_2("deviceId") deviceId: String?,
        @t_2("resource") resourceId: String,
        @t_2("deviceType") deviceType: String?,
        @i_2("Authorization") bearerToken: String?,
    ): u_2<PassApiResponse>

    /**
     * API call to get auth tokens.
     */
    @k_2("Accept: application/json")
    @f_2("api/v1/tokens/authn")
    fun fetchAuthnTokens(
        @t_2("requestor") req: String?,
        @t_2("deviceId") deviceId: String?,
        @t_2("deviceType") deviceType: String?,
        @i_2("Authorization") bearerToken: String?,
    ): u_2<PassApiResponse>

    /**
     * API call to get media tokens.
     * @param requestor requestor of the tokens
     * @param deviceId id of the device
     * @param resourceId resource to get tokens for
     * @param deviceType type of the device
     * @param bearerToken value of the Authorization header
     */
    @k_2("Accept: application/json")
    @f_2("api/v1/tokens/media")
    fun fetchMediaTokens(
        @t_2("requestor") requestor: String,
        @t_2("deviceId") deviceId: String?,
        @t_2("resource") resourceId: String,
        @t_2("deviceType") deviceType: String?,
        @i_2("Authorization") bearerToken: String?,
    ): u_2<PassApiResponse>

}
