/*
 * Wraps the pass authorization service in reactive calls built on Retrofit and RxJava. Each device
 * operation except the MVPD configuration lookup first builds an AuthorizationHeader from its HTTP
 * method, the requestor id, a fixed path, the current key provider and the session signer. It then
 * passes that header's value to the API method along with ids from the settings. The Retrofit
 * instance and its HTTP client are created once, on first use.
 */
package api.auth

import pass.auth.PassAuthApi as AuthApi
import app.auth.AuthorizationHeader
import app.auth.KeyProvider
import app.auth.Signer
import com.renvivex.sports.mudbrick.pass.service.response.MvpdConfigsResponse
import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class AuthApiClient(private val settings: ApiClientSettings,
                    private var keyProvider: KeyProvider = EmptyKeyProvider(),
                    private val okHttpClient: OkHttpClient? = null
) {

    /**
     * This is built on first access, not in the constructor, so a bad base URL only fails at the
     * first call; Retrofit requires the URL to end with a slash. The lenient Moshi converter can
     * read JSON that a strict parser would reject.
     */
    private val api: AuthApi by lazy {
        Retrofit.Builder()
            .baseUrl(settings.baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()).asLenient())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(createOkHttpClient())
            .build()
            .create(AuthApi::class.java)
    }

    /**
     * Only calls made after this use the new keys, because each method reads the field when it
     * builds its header.
     */
    fun setKeyProvider(keyProvider: KeyProvider) {
        this.keyProvider = keyProvider
    }

    private var session: Signer? = null

    /**
     * Authorize a resource for this device.
     *
     * @param resourceId Resource to authorize.
     */
    fun authorize(resourceId: String): Single<PassApiResponse> {
        // The header value is computed here, when the method is called, so re-subscribing to the
        // returned Single reuses the same value.
        val authedHeader = AuthorizationHeader(
            httpMethod = "GET",
            requestorId = settings.requestorId,
            httpPath = "/authorize",
            keyProvider,
            signatory = session
        )
        return api.authorizeResource(settings.requestorId, settings.deviceId, resourceId, settings.deviceType, authedHeader.buildValue())
    }

    /**
     * Determine if device/user is currently authenticated with an MVPD (TV provider).
     */
    fun checkAuthentication(): Single<PassApiResponse> {
        val authedHeader =
            AuthorizationHeader(
                httpMethod = "GET",
                requestorId = settings.requestorId,
                httpPath = "/authn",
                keyProvider,
                signatory = session
            )
        return api.fetchAuthnTokens(settings.requestorId, settings.deviceId, settings.deviceType, authedHeader.buildValue())
    }

    /**
     * Get media token.
     * @param resourceId Resource identifier
     */
    fun getMedia(
        resourceId: String,
    ): Single<PassApiResponse> {
        val authedHeader =
            AuthorizationHeader(
                httpMethod = "GET",
                requestorId = settings.requestorId,
                httpPath = "/media",
                keyProvider,
                signatory = session
            )
        return api.fetchMediaTokens(settings.requestorId, settings.deviceId, resourceId, settings.deviceType, authedHeader.buildValue())
    }

    /**
     * Log out the device.
     */
    fun logout(): Completable {
        // Unlike the other signed calls, this sends the requestor id only inside the header.
        val authedHeader =
            AuthorizationHeader(
                httpMethod = "DELETE",
                requestorId = settings.requestorId,
                httpPath = "/logout",
                keyProvider,
                signatory = session
            )
        return api.logout(settings.deviceId, settings.deviceType, authedHeader.buildValue())
    }

    /**
     * Get MVPD configurations for the requestor.
     */
    fun getMvpdConfigs(): Single<MvpdConfigsResponse> {
        return api.fetchMvpdConfigs(settings.requestorId)
    }

    /**
     * Return the supplied client, or create one with default headers and logging.
     * @return [OkHttpClient]
     */
    private fun createOkHttpClient(): OkHttpClient {
        // A supplied client is returned unchanged, so the Accept and User-Agent headers and the
        // logger below are not added to it.
        if (okHttpClient != null) {
            return okHttpClient
        }

        // header() replaces any existing Accept or User-Agent value rather than adding a second
        // one.
        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("Accept", "application/json")
                    .header("User-Agent", settings.userAgent)
                    .build()
                chain.proceed(request)
            }

        val logger = HttpLoggingInterceptor()
            .setLevel(
                if (settings.enableLogging) { HttpLoggingInterceptor.Level.BODY } else { HttpLoggingInterceptor.Level.NONE }
            )

        // The logger is added after the header interceptor, so at BODY level the logged request
        // already shows both headers.
        return clientBuilder.addInterceptor(logger).build()
    }

    private class EmptyKeyProvider : KeyProvider {

        override val publicKey: String
            get() = String()

        override val secretKey: String
            get() = String()

    }

}
