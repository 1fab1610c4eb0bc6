/*
 * Declares a Retrofit service for an OAuth-style token API and a user-info lookup. Each call
 * returns an RxJava Single that emits one parsed response or an error. Every call sends the API
 * key in the X-API-Key header.
 */
package access.api

import com.renvivex.sports.accessclient.service.response.AccessResponse
import com.renvivex.sports.accessclient.service.response.UserResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface AccessApi {

    /**
     * Posts the refresh request as form fields. grantType is sent exactly as given, and the
     * clientKey argument travels as client_secret.
     */
    @FormUrlEncoded
    @POST("/vms/examplemedia/oauth/v1/client/exampleapp/accessToken.json")
    fun refreshAccessToken(
      @Header("X-API-Key") apiKey : String,
      @Field("client_id") clientId : String,
      @Field("client_secret") clientKey : String,
      @Field("grant_type") grantType : String,
      @Field("refresh_token") refreshToken : String
    ) : Single<AccessResponse>

    /**
     * Posts the client credentials and a single token field, form-encoded, to the revokeToken
     * path, and parses the reply as AccessResponse.
     */
    @FormUrlEncoded
    @POST("/vms/examplemedia/oauth/v1/client/revokeToken.json")
    fun requestAccessToken(
      @Header("X-API-Key") apiKey : String,
    @Field("client_id") clientId : String,
    @Field("client_secret") clientKey : String,
    @Field("token") token : String
    ) : Single<AccessResponse>

    /**
     * Here the access token goes in the query string rather than a header.
     */
    @GET("/vms/examplemedia/oauth/v1/client/exampleapp/userInfo.json")
    fun getUser(
      @Header("X-API-Key") apiKey: String,
      @Query("access_token") accessToken: String
    ) : Single<UserResponse>

}
