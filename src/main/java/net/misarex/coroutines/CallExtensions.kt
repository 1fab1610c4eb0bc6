/*
 * Suspends a coroutine until an OkHttp call finishes, enqueuing the call through Firebase
 * Performance's wrapper so the request is traced.
 */
package net.misarex.coroutines

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.internal.closeQuietly

@OptIn(ExperimentalCoroutinesApi::class)
suspend fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        FirebasePerfOkHttpClient.enqueue(this, object : Callback {

            override fun onResponse(call: Call, response: Response) {
                // If the coroutine was cancelled in the meantime, the response is closed instead
                // of delivered, so its body does not leak.
                continuation.resume(response) { response.closeQuietly() }
            }

            override fun onFailure(call: Call, e: IOException) {
                // A cancelled call also reports an IOException, and the caller has already been
                // cancelled, so that failure is dropped.
                if (continuation.isCancelled) return
                continuation.resumeWithException(e)
            }
        })

        continuation.invokeOnCancellation {
            cancel()
        }
    }
}
