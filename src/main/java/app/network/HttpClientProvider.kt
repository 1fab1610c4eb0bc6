package app.network

import android.content.Context
import app.auth2.Credentials
import app.auth2.RequestFilter
import app.build.BuildInfo
import app.image2.Ipv4Resolver
import app.interceptor.AuthCacheInterceptor
import app.interceptor.AuthInterceptor
import app.signing.AuthSigner
import app.http.UserAgentInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap

/**
 * Helper class to provide an HttpClient
 */
object HttpClientProvider {

    /**
     * Not synchronized, so two threads calling getHttpClient at the same time can each build a
     * client, and the last one stored wins.
     */
    private var client: OkHttpClient? = null

    /**
     * Set up the client. Adds interceptors that add authorization headers to requests
     */
    private fun OkHttpClient.Builder.configureClient(buildInfo: BuildInfo) {

        // Create shared authorization filters map
        val authFilters = ConcurrentHashMap<String, RequestFilter>()
        
        // Create credentials from BuildInfo
        val credentials = Credentials(
            buildInfo.username,
            buildInfo.password
        )
        
        // Create AuthSigner with credentials
        val authSigner = AuthSigner(credentials)
        
        // Configure application interceptor with AuthSigner and shared filters; it sends a second
        // request on a 401, which a network interceptor may not do
        addInterceptor(AuthInterceptor(authSigner, authFilters))
        // Both interceptors share one authFilters map, so the cache interceptor and the signer
        // see the same filters.
        addInterceptor(AuthCacheInterceptor(authFilters))
    }

    /**
     * Provide an OkHttpClient, created once and reused afterwards.
     * Authorization interceptors are only added when the BuildInfo flag is set.
     * @param context The context
     * @param buildInfo The BuildInfo
     */
    fun getHttpClient(context: Context, buildInfo: BuildInfo): OkHttpClient {

        // The first call's context and buildInfo decide the client; later arguments are ignored
        // once a client is stored.
        return client ?: run {

            OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor(buildInfo.userAgent)) // applications interceptors
                .dns(Ipv4Resolver())
                .cache(Cache(context.applicationContext.cacheDir, 26214400L)) // 25 MB
                .apply {

                    // Authorization interceptors are added only when isDebug is true, so release
                    // clients carry no credentials.
                    if (buildInfo.isDebug) {
                        configureClient(buildInfo)
                    }

                }
                .build()
                .also {

                    client = it
                }
        }
    }
}
