package app.interceptor

import app.auth2.RequestFilter
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

/**
 * Application interceptor: a 401 answer is signed by the filter and sent once more; the filter is
 * then kept for the host, so later requests to it are signed up front.
 */
class AuthInterceptor(
    private val filter: RequestFilter,
    private val filters: ConcurrentHashMap<String, RequestFilter>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code != 401) return response
        val signed = filter.process(response, chain.request()) ?: return response
        filters[chain.request().url.host] = filter
        response.close()
        return chain.proceed(signed)
    }
}
