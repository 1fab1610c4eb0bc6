/*
 * Wraps a Retrofit service for token exchange and user lookup, and fills each request's API key
 * and client credentials from an AccessConfig. The Moshi instance and the service are both built
 * lazily on first use, and the Retrofit converter reuses that same Moshi in lenient mode. A
 * supplied OkHttpClient is used as it is. Otherwise buildClient makes a client that adds Accept
 * and User-Agent headers and optional body logging.
 */
package app.access

import com.renvivex.sports.accessclient.service.response.AccessResponse
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.IOException

class AccessApi(private val settings: AccessConfig, private val okHttpClient: OkHttpClient?) {

    private val moshi: Moshi by lazy { Moshi.Builder().build(); }

    /**
     * Built on the first call to refreshAccess, requestAccess or fetchUser. Retrofit rejects a
     * hostName that is not a valid base URL ending in "/".
     */
    private val service: access.api.AccessApi by lazy {
        Retrofit.Builder().baseUrl(settings.hostName).addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).client(buildClient()).build().create(access.api.AccessApi::class.java)
    }

    /**
     * The header interceptor is added before the logging one, so logged requests already show the
     * added headers.
     */
    private fun buildClient(): OkHttpClient {
        return okHttpClient ?: OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // header() replaces any value of the same name already on the request.
                    val request = chain.request().newBuilder()
                        .header("Accept", "application/json")
                        .header("User-Agent", settings.userAgent)
                        .build()
                    return chain.proceed(request)
                }
            })
            .addInterceptor(HttpLoggingInterceptor().apply { level = if (settings.enableLogging) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE }).build()
    }

    /**
     * Uses a strict adapter, unlike the lenient converter on the service. Malformed JSON throws,
     * and a JSON null literal returns null.
     */
    @Throws(IOException::class)
    fun parseAccessResponse(text: String): AccessResponse? = moshi.adapter(AccessResponse::class.java).fromJson(text)

    /**
     * The grant type is always the literal "refresh_token". Only the token comes from the caller.
     */
    fun refreshAccess(refreshToken: String): Single<AccessResponse> =
        service.refreshAccessToken(settings.apiKey, settings.clientId, settings.clientKey, "refresh_token", refreshToken)

    fun requestAccess(token: String): Single<AccessResponse> =
        service.requestAccessToken(settings.apiKey, settings.clientId, settings.clientKey, token)

    fun fetchUser(accessToken: String) = service.getUser(settings.apiKey, accessToken)
}
