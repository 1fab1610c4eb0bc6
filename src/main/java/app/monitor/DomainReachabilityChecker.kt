/*
 * Checks on a background executor whether every domain in a list answers an HTTP HEAD request,
 * then reports through exactly one of two consumers. check2 enqueues one request per domain, each
 * with a DomainCallback sharing an AtomicReference and a CountDownLatch sized to the domain count,
 * then waits on the latch up to the timeout. Callbacks count down once on success; on failure they
 * record the domain and drain the latch so the wait ends early. A non-null reference after the
 * wait means failure.
 */
package app.monitor

import androidx.core.util.Consumer
import app.avia.error.AviaError
import logging.Logger
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class DomainReachabilityChecker(
    private val domains: List<String>,
    private val timeOutMillis: Long,
    private val okHttpClient: OkHttpClient,
    private val executor: ExecutorService
) {
    /**
     * Check if the domains are reachable via an HTTP request. A result only gets returned
     * once all the domains have answered, one of them has failed, or the timeout is reached.
     */
    fun check2(success: Consumer<Void?>, failure: Consumer<AviaError>) {
        executor.submit {
            val reference = AtomicReference<String?>()
            try {
                // With an empty domain list the count is zero, so the await returns at once and
                // success is reported.
                val countDownLatch = CountDownLatch(domains.size)
                domains.forEach { domain ->
                    if (reference.get() != null) return@forEach
                    val path = if (domain.startsWith("http")) domain else "https://$domain"
                    val request = Request.Builder().url(path).head().build()
                    FirebasePerfOkHttpClient.enqueue(
                        okHttpClient.newCall(request),
                        DomainCallback(reference, domain, countDownLatch)
                    )
                }
                val finished = countDownLatch.await(timeOutMillis, TimeUnit.MILLISECONDS)
                // The message then reads "Unable to reach set domain(s). Timed out!".
                if (!finished) reference.set("set domain(s). Timed out!")
                // Throwing routes every recorded failure through the single IOException branch
                // below.
                if (reference.get() != null) throw IOException()
            } catch (e: IOException) {
                failure.accept(AviaError.DomainUnreachableError("Unable to reach ${reference.get()}", null))
                return@submit
            } catch (e: InterruptedException) {
                failure.accept(AviaError.DomainUnreachableError("Domain check interrupted", e))
                return@submit
            } catch (e: Exception) {
                // Other exceptions are only logged, and control falls through to success.
                Logger.instance.error("Exception inside check()", e)
            }

            success.accept(null)
        }
    }

    private class DomainCallback(
        private val reference: AtomicReference<String?>,
        private val domain: String,
        private val latch: CountDownLatch
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            reference.set(domain)
            // Draining the latch to zero makes the pending await return early.
            while (latch.count > 0) latch.countDown()
        }

        override fun onResponse(call: Call, response: Response) {
            // A 404 response still counts as reachable
            if (!response.isSuccessful && response.code != 404) {
                reference.set(domain)
                while (latch.count > 0) latch.countDown()
            } else {
                latch.countDown()
            }
            // Closing the response releases its connection for reuse.
            response.closeQuietly()
        }
    }
}
