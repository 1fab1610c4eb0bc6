/*
 * Sends an FMS lookup request through Retrofit with RxJava 3 and Moshi and returns the response as
 * a Single. fetchFmsResponse fills an FmsRequest from its arguments and hands it to
 * executeRequest, which strips ad identifiers for COPPA requests and picks the path and the
 * API-key variant. The Retrofit service and the Moshi instance are built lazily on first request.
 * That build uses the supplied OkHttpClient if one was given, or else a default client with
 * headers, logging and a five-second connect timeout.
 */
package fms.client

import com.renvivex.sports.fms.service.FmsRequest
import com.renvivex.sports.fms.service.FmsResponse
import com.squareup.moshi.Moshi
import fms.api.ApiService
import io.reactivex.rxjava3.core.Single
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

class FmsClient(private val settings: ClientSettings, private var okHttpClient: OkHttpClient?) {

    private val moshiLazy = lazy { Moshi.Builder().build() }

    private val moshi: Moshi
        get() = moshiLazy.value

    private fun apiService(): ApiService {
        return apiServiceLazy.value
    }

    /**
     * Built once on first use; Retrofit throws at this point if settings.hostName is not a valid
     * HTTP URL.
     */
    private val apiServiceLazy = lazy {
        Retrofit.Builder()
            .baseUrl(settings.hostName)
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(createOkHttpClient())
            .build()
            .create(ApiService::class.java)
    }

    private fun executeRequest(request: FmsRequest): Single<FmsResponse> {
        val coppa = request.app.coppa
        // With coppa set to 1, the advertising id and email hash are cleared before sending,
        // overriding what fetchFmsResponse filled in.
        if (coppa != null && coppa == 1) {
            request.identifiers.ifa = null
            request.identifiers.emailhash = null
        }
        // The proxy path and the API-key variant are chosen per call from settings; an empty
        // apiKey selects the plain lookup.
        val subUrl = if (settings.useProxy) "/vms/fms/proxy/v1" else "/lookup"
        return if (settings.apiKey.isNotEmpty()) {
            apiService().lookupWithApiKey(subUrl, settings.apiKey, request)
        } else {
            apiService().lookup(subUrl, request)
        }
    }

    private fun createOkHttpClient(): OkHttpClient {
        // A supplied client is used as is, so the headers, logging and timeout below apply only to
        // the default client.
        return okHttpClient ?: OkHttpClient.Builder().addInterceptor(
            Interceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("Accept", "application/json")
                        .header("User-Agent", settings.userAgent)
                        .build()
                )
            }
        )
            .addInterceptor(
                HttpLoggingInterceptor().apply {
                    // BODY logs full request and response bodies, while NONE turns logging off.
                    level =
                        if (settings.enableLogging)
                            HttpLoggingInterceptor.Level.BODY
                        else
                            HttpLoggingInterceptor.Level.NONE
                }
            )
            .connectTimeout(5L, TimeUnit.SECONDS)
            .build()
    }

    @Suppress("LongParameterList")
    fun fetchFmsResponse(
        appPackageId: String,
        isUsingGoogleAdServer: Boolean,
        isLimitAdTrackingEnabled: Boolean,
        advertisingId: String,
        advertisingIdType: AdvertisingIdType,
        userId: String?,
        subscriberId: String?,
        emailHash: String?,
        coppa: Boolean
    ): Single<FmsResponse> {
        FmsRequest().apply {
            app.bundle = appPackageId
            app.googledai = if (isUsingGoogleAdServer) 1 else 0
            app.coppa = if (coppa) 1 else 0
            device.lat = if (isLimitAdTrackingEnabled) 1 else 0
            identifiers.ifa = advertisingId
            // AMAZON maps to "afai" and ANDROID maps to "aaid".
            identifiers.ifatype =
                if (advertisingIdType == AdvertisingIdType.AMAZON) "afai" else "aaid"
            identifiers.userid = userId
            identifiers.subscriberid = subscriberId
            identifiers.emailhash = emailHash
            return executeRequest(this)
        }
    }

    @Suppress("UNUSED")
    enum class AdvertisingIdType {
        ANDROID,
        AMAZON
    }
}
