/*
 * Retrofit interface: both calls POST the request as the body to a URL given per call and return a
 * single response. The keyed variant also sends the key in an X-API-Key header.
 */
package fms.api

import com.renvivex.sports.fms.service.FmsRequest
import com.renvivex.sports.fms.service.FmsResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Ad-parameter lookup; the caller picks the path (proxy or direct) and whether an API key is sent.
 */
interface ApiService {

    @POST
    fun lookup(@Url subUrl: String, @Body request: FmsRequest): Single<FmsResponse>

    @POST
    fun lookupWithApiKey(
        @Url subUrl: String,
        @Header("X-API-Key") apiKey: String,
        @Body request: FmsRequest
    ): Single<FmsResponse>
}
