package util

import okhttp3.OkHttpClient

/**
 * The shared OkHttp client; callers derive their own (timeouts, interceptors) with newBuilder().
 */
object HttpClients {
    val client: OkHttpClient by lazy { OkHttpClient() }
}
