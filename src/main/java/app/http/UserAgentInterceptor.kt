/*
 * Rewrites each request passing through the chain with a fixed header value and proceeds with the
 * copy; newBuilder leaves the original request untouched.
 */
package app.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the given User-Agent on every request, replacing any value already set.
 */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}
