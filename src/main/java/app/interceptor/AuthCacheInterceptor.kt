/*
 * Signs requests up front for hosts whose filter is already in the map, instead of waiting for a
 * server challenge.
 */
package app.interceptor

import app.auth2.RequestFilter
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.util.concurrent.ConcurrentHashMap

/**
 * Application interceptor: a request to a host whose challenge was already answered is signed by
 * that host's filter before it is sent.
 */
class AuthCacheInterceptor(private val filters: ConcurrentHashMap<String, RequestFilter>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // If no filter is stored for the host, the request goes out unchanged.
        val filter = filters[request.url.host] ?: return chain.proceed(request)
        // A 401 with an empty body is built locally, so a filter that works from a challenge
        // response can sign the request without a network call.
        val challenge = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(401)
            .message("Unauthorized").body("".toResponseBody(null)).build()
        // If the filter returns null, the unsigned original request is sent.
        return chain.proceed(filter.process(challenge, request) ?: request)
    }
}
