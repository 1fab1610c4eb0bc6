/*
 * Returns a new client with OkHttp defaults on every call, so clients are not shared.
 */
package network

import okhttp3.OkHttpClient

/**
 * Builds the OkHttp client the tracking library uses for config loads and beacons.
 */
object HttpClientFactory {
    fun create(): OkHttpClient = OkHttpClient.Builder().build()
}
