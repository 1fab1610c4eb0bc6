/*
 * Supplies the retryWhen handler that turns each upstream error into either a timer, whose
 * emission makes retryWhen resubscribe, or an error that ends the sequence. One counter on the
 * instance drives both the delay length and the decision to give up.
 */
package app.retry2

import logging.Logger
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * Handler for `retryWhen` that retries after an exponentially growing delay
 * (2^attempts seconds, capped at [maxDelayInSeconds]). A [maxRetries] of -1
 * retries without limit.
 */
class RetryWithDelay(
        private val maxRetries: Int = -1,
        private var maxDelayInSeconds: Int = 32) : Function<Flowable<Throwable>, Publisher<*>> {
    /**
     * Counts retries made so far; it is read and bumped inside flatMap and kept on the instance
     * across calls to apply.
     */
    private var attempts: Int = 0

    override fun apply(throwableFlowable: Flowable<Throwable>): Publisher<*> {
        return throwableFlowable
                .flatMap { throwable ->
                    if (maxRetries == -1 || attempts < maxRetries) {
                        Logger.instance.warn(throwable, "Trouble. Retrying.")

                        var delay = Math.pow(2.0, attempts.toDouble()).toLong()
                        // Example: with attempts at 6 the delay is 64 s, capped to 32; when
                        // maxRetries is -1 the counter resets, so the next delay is 2 s.
                        if (delay > maxDelayInSeconds) {
                            delay = maxDelayInSeconds.toLong()
                            // reset to 0 if -1.
                            if (maxRetries == -1)
                                attempts = 0
                        }
                        attempts++

                        Flowable.timer(delay, TimeUnit.SECONDS)
                    } else {
                        Logger.instance.warn(throwable, "Trouble. Time to give up.")
                        Flowable.error(throwable)
                    }
                }
    }

    companion object

}
