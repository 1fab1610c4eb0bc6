package app.api

import app.api2.ApiService
import app.build.BuildInfo
import app.support2.isSuccessCode
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Provides necessary api service(s) to the application
 *
 * @param okHttpClient is used to generate retrofit
 *
 */
class ApiProviderImpl(
        private val okHttpClient: OkHttpClient,
        private val buildInfo: BuildInfo
): AnalyticsApiClient {

    /**
     * Built lazily on first use. The cache-fallback interceptor goes on a client derived with
     * newBuilder(), so the injected okHttpClient itself stays unchanged.
     */
    private val service: ApiService by lazy {
                Retrofit.Builder()
                .baseUrl(buildInfo.baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(okHttpClient.newBuilder().addInterceptor(CacheFallbackInterceptor()).build())
                .build()
                .create(ApiService::class.java)
    }

    /**
     * Serves a cached copy whenever the network answer is not an HTTP success. If the cache holds
     * nothing, OkHttp's only-if-cached request yields its own 504 response instead.
     */
    private class CacheFallbackInterceptor: Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            var response = chain.proceed(request)

            if (!response.code.isSuccessCode()) {
                // The network response is not usable: close it and answer from the cache,
                // accepting entries that are up to 30 days stale.
                response.close()

                // Keeps the original URL and headers and only replaces the cache directive, so the
                // lookup hits the same cache key.
                val cachedRequest = request.newBuilder()
                        .cacheControl(CacheControl.Builder().onlyIfCached().maxStale(30, TimeUnit.DAYS).build())
                        .build()

                // The failed response must already be closed here. A second proceed on an unclosed
                // body would leak its connection.
                response = chain.proceed(cachedRequest)
            }

            return response
        }
    }
}
