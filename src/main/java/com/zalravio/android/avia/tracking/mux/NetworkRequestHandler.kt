/*
 * Carries Mux SDK HTTP traffic over the shared OkHttp client held by
 * AviaTracking.HttpClientHolder, with each call wrapped by Firebase Performance instrumentation.
 * postWithCompletion builds its URL from the https prefix, envKey and urlSuffix and reports
 * success to a callback. get and post are fire-and-forget and only log. All three run the call
 * synchronously, so they block the calling thread until the response arrives.
 */
package com.zalravio.android.avia.tracking.mux

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.mux.stats.sdk.muxstats.INetworkRequest
import com.zalravio.android.avia.tracking.AviaTracking
import logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URL
import java.util.Hashtable
import org.json.JSONObject

class NetworkRequestHandler : INetworkRequest {

    override fun postWithCompletion(
        urlSuffix: String,
        envKey: String,
        body: String?,
        headers: Hashtable<String, String>?,
        callback: INetworkRequest.IMuxNetworkRequestsCompletion?
    ) {
        try {
            // With no body, an empty body with no media type is posted.
            val data = body?.toRequestBody(APPLICATION_JSON.toMediaTypeOrNull())
                ?: EMPTY_BODY.toRequestBody(null)

            val request = Request.Builder()
                .url("$HTTPS_PREFIX$envKey$urlSuffix")
                .post(data)

            if (headers != null) {
                // Every header in the table is added to the request.
                for (item in headers) {
                    request.addHeader(item.key, item.value)
                }
            }

            // The callback reports HTTP success. On an exception it is invoked with false, so
            // callers always get a result.
            FirebasePerfOkHttpClient.execute(AviaTracking.HttpClientHolder.client.newCall(request.build())).use {
                callback?.onComplete(it.isSuccessful)
            }
            // Logged only when the call returned without throwing.
            Logger.debug("Mux: POST -> $envKey$urlSuffix  Body: $body")
        } catch (e: Exception) {
            Logger.error(e)
            callback?.onComplete(false)
        }
    }

    fun get(url: URL?) {
        // A null URL is ignored without logging anything.
        if (url == null) return
        try {
            val request = Request.Builder()
                .url(url.toString())
                .build()

            // The response is closed at once; its status is never checked.
            FirebasePerfOkHttpClient.execute(AviaTracking.HttpClientHolder.client.newCall(request)).close()

            Logger.debug("Mux: GET -> $url")
        } catch (ex: Exception) {
            Logger.error(ex)
        }
    }

    fun post(url: URL?, body: JSONObject?, headers: Hashtable<String, String>?) {
        if (url == null) return
        try {
            // The JSON object is serialised with toString; a null object sends an empty body with
            // no media type.
            val data = body?.toString()?.toRequestBody(APPLICATION_JSON.toMediaTypeOrNull())
                ?: EMPTY_BODY.toRequestBody(null)

            val request = Request.Builder()
                .url(url)
                .post(data)

            if (headers != null) {
                for (item in headers) {
                    request.addHeader(item.key, item.value)
                }
            }

            FirebasePerfOkHttpClient.execute(AviaTracking.HttpClientHolder.client.newCall(request.build())).close()
            Logger.debug("Mux: POST -> $url  Body: $body")
        } catch (e: Exception) {
            // Failures are logged and swallowed; the caller gets no result.
            Logger.error(e)
        }
    }

    companion object {
        const val HTTPS_PREFIX = "https://"
        const val EMPTY_BODY = ""
        const val APPLICATION_JSON = "application/json; charset=utf-8"
    }
}
