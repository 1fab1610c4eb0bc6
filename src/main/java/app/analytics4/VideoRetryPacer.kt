/*
 * Paces replays of a video config. Submissions are debounced by one second, and a repeat of the
 * held config raises a counter. Each attempt then waits 2 or 5 seconds before a handler may run on
 * the main thread. The single subscription to retrySubject lives in disposables. restart must be
 * called first, because submit only feeds that subscription and items sent with none are dropped.
 * submit, reset and restart clear the subscription and subscribe anew, which cancels any attempt
 * still waiting.
 */
package app.analytics4

import app.support2.ErrorHandler
import player.VideoPlayer.VideoConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.processors.PublishProcessor
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class VideoRetryPacer {
    private val retrySubject = PublishProcessor.create<VideoConfig>()
    private var disposables = CompositeDisposable()
    private val retryState = RetryState()
    var retryHandler: ((VideoConfig) -> Unit) = { _ -> }
    var firstRetryHandler: ((VideoConfig) -> Unit) = { _ -> }

    /**
     * Acts only while a config is held. Setting the config to null also zeroes the counter, so the
     * next submission starts again at count 0.
     */
    fun reset() {
        if (retryState.config != null) {
            Timber.d("Resetting pacer")
            retryState.config = null
            disposables.clear()
            scheduleRetry()
        }
    }

    /**
     * A config that differs from the held one cancels the pending attempt by resubscribing before
     * it is emitted. An equal config goes into the running subscription instead.
     */
    fun submit(videoConfig: VideoConfig) {
        if (retryState.config != null && videoConfig != retryState.config) {
            disposables.clear()
            scheduleRetry()
        }

        retrySubject.onNext(videoConfig)
    }

    /**
     * Recreates the composite after dispose, because anything added to a disposed
     * CompositeDisposable is disposed at once.
     */
    fun restart() {
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        disposables.clear()
        scheduleRetry()
    }

    fun dispose() = disposables.dispose()

    private fun scheduleRetry() {
        val retryFlow = retrySubject
            .serialize()
            .debounce(1, TimeUnit.SECONDS)
            .switchMap { new ->
                retryState.config = new
                RetryUnit(
                    videoConfig = new,
                    count = retryState.counter.get(),
                    delayInSeconds = retryState.delay
                ).also {
                    Timber.d("Current count is ${it.count}")
                }.let { retryUnit ->
                    Flowable.just(retryUnit)
                }
            }.filter { retryUnit ->
                retryUnit.count <= 2
            }.delay { retryUnit ->
                Timber.d("Delaying by %s", retryUnit.delayInSeconds)

                Flowable.timer(retryUnit.delayInSeconds, TimeUnit.SECONDS)
            }
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(
            retryFlow
                .subscribe(
                    { retryUnit ->
                        Timber.d("Doing retry attempt with ${retryUnit.count}")
                        // Count 0 runs retryHandler and count 1 runs firstRetryHandler. Count 2
                        // passes the filter and the delay but runs neither handler.
                        when (retryUnit.count) {

                            1 -> firstRetryHandler
                            in Int.MIN_VALUE..0 -> retryHandler
                            else -> return@subscribe
                        }.invoke(retryUnit.videoConfig)
                    },
                    ErrorHandler::handle
                )
        )
    }

    private data class RetryUnit(
        val videoConfig: VideoConfig,
        val count: Int,
        val delayInSeconds: Long
    )

    private class RetryState {
        var config: VideoConfig? = null
            set(value) {
                Timber.d("videoConfig %s %s", field, value)
                // Example: submitting A, then A again after the debounce, gives counts 0 and then
                // 1. Any other config, or null, is stored and zeroes the counter.
                if (field == value && value != null) {
                    counter.incrementAndGet()
                    Timber.d("videoConfig values are the same")
                } else {
                    field = value
                    counter.set(0)
                }
            }

        val counter = AtomicInteger()

        val delay: Long
            get() {
                // The cap keeps the index inside the array. Count 0 or 1 waits 2 seconds, and
                // count 2 or more waits 5 seconds.
                return delays[counter.get().coerceAtMost(2)]
            }

        companion object {
            // Delays in seconds, looked up by the repeat count capped at 2
            private val delays = arrayOf(2L, 2L, 5L, 10L)
        }
    }
}
