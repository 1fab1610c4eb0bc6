package pass.auth

import com.renvivex.sports.mudbrick.pass.service.response.MvpdConfigsResponse
import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * API endpoints for PassAuthentication
 */
interface PassAuthApi {

    /**
     * API call to get list of MVPD authenticators
     */
    @Headers("Accept: application/json")
    @GET("api/v1/config/{requestor}")
    fun fetchMvpdConfigs(@Path("requestor") requestor: String): Single<MvpdConfigsResponse>

    /**
     * API call to log out the device
     */
    @Headers("Accept: application/json")
    @DELETE("api/v1/logout")
    fun logout(
        @Query("deviceId") deviceId: String?,
        @Query("deviceType") deviceType: String?,
        @Header("Authorization") bearerToken: String?,
    ): Completable

    /**
     * API call to get pass authorization for a resource.
     * @param resourceId resource to authorize
     * @param deviceId id of the device
     */
    @Headers("Accept: application/json")
    @GET("api/v1/authorize")
    fun authorizeResource(
        @Query("requestor") req: String,
        @Query("deviceId") deviceId: String?,
        @Query("resource") resourceId: String,
        @Query("deviceType") deviceType: String?,
        @Header("Authorization") bearerToken: String?,
    ): Single<PassApiResponse>

    /**
     * API call to get auth tokens.
     */
    @Headers("Accept: application/json")
    @GET("api/v1/tokens/authn")
    fun fetchAuthnTokens(
        @Query("requestor") req: String?,
        @Query("deviceId") deviceId: String?,
        @Query("deviceType") deviceType: String?,
        @Header("Authorization") bearerToken: String?,
    ): Single<PassApiResponse>

    /**
     * API call to get media tokens.
     * @param requestor requestor of the tokens
     * @param deviceId id of the device
     * @param resourceId resource to get tokens for
     * @param deviceType type of the device
     * @param bearerToken value of the Authorization header
     */
    @Headers("Accept: application/json")
    @GET("api/v1/tokens/media")
    fun fetchMediaTokens(
        @Query("requestor") requestor: String,
        @Query("deviceId") deviceId: String?,
        @Query("resource") resourceId: String,
        @Query("deviceType") deviceType: String?,
        @Header("Authorization") bearerToken: String?,
    ): Single<PassApiResponse>

}
