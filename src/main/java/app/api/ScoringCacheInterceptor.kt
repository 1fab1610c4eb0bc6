package app.api

import app.base.BaseCompanionHolder
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.closeQuietly
import java.util.concurrent.TimeUnit

/**
 * OkHttp interceptor to cache responses at the path vms/vod/scoring to a limited time (1 hour).
 */
class ScoringCacheInterceptor : BaseCompanionHolder() {

    // Max cache lifetime:
    private val maxAge = 1
    /**
     * Together with maxAge this gives one hour, used both as the forced freshness and as the
     * allowed staleness.
     */
    private val maxAgeUnit = TimeUnit.HOURS

    /**
     * Check whether the url is the one that needs special caching treatment then
     * return the appropiate response.
     */
    override fun intercept(chain: Interceptor.Chain): Response = when {
        // A plain substring match on the encoded path, so any path containing this fragment gets
        // the scoring cache rules.
        chain.request().url.encodedPath.contains("vms/vod/scoring") ->
            try {
                // Any exception from the network attempt, such as an IOException when offline,
                // falls back to the cache instead of propagating.
                useCacheOrFallback(buildCacheResponse(chain), chain)
            } catch (e: Exception) {
                forceCacheResponse(chain)
            }
        else -> chain.proceed(chain.request())
    }

    /**
     * Return a response that can be saved into cache for the maxAge duration
     */
    fun buildCacheResponse(chain: Interceptor.Chain): Response {
        // Always go to the network for this request.
        val request = chain.request().newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build()
        // FORCE_NETWORK skips the cache on the way in, so a still-fresh hour-old entry never hides
        // new scores.
        val response = chain.proceed(request)

        return when {
            // Failed responses keep their server headers and are not rewritten as cacheable, so
            // errors are never stored for an hour.
            !response.isSuccessful -> response
            else -> response.newBuilder()
                    // with any Cache-Control header coming with the response.
                    .removeHeader("Cache-Control")
                    // with any Pragma header coming with the response.
                    .removeHeader("Pragma")
                    // set to be included into cache for the maxAge duration
                    .header("Cache-Control", CacheControl.Builder().maxAge(maxAge, maxAgeUnit).build().toString())
                    .build()
        }
    }

    /**
     * Returns a cached response, accepting one that is stale by up to the maxAge duration
     */
    fun forceCacheResponse(chain: Interceptor.Chain) = chain.proceed(
            // Ignore any cache control headers coming with the incoming request.
            chain.request().newBuilder().cacheControl(CacheControl.Builder()
                    // Only used if there's a cached previous response.
                    .onlyIfCached()
                    // Duration after which a stale response is deemed not usable anymore.
                    .maxStale(maxAge, maxAgeUnit)
                    .build())
                    .build())

    /**
     * Returns the same incoming response if successful, otherwise forces a cached response.
     */
    fun useCacheOrFallback(response: Response, chain: Interceptor.Chain) =
            when {
                // The failed body is closed before the second proceed to free its connection. A
                // cache miss then gives OkHttp's 504.
                !response.isSuccessful -> {
                    response.closeQuietly()
                    forceCacheResponse(chain)
                }
                else -> response
            }
}
