package app.analytics4

import app.errors.ErrorHandler
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Debounces submitted configs by one second and schedules retries whose delay grows as the same
 * config repeats.
 */
class VideoRetryPacer {
    private val retrySubject = zk.b_2.P<VideoConfig>()
    private var disposables = fk.a_2()
    private val retryState = RetryState()
    var retryHandler: ((VideoConfig) -> Unit) = { _ -> }
    var firstRetryHandler: ((VideoConfig) -> Unit) = { _ -> }

    fun reset() {
        if (retryState.config != null) {
            mq.a_2.a("Resetting pacer")
            retryState.config = null
            disposables.d()
            scheduleRetry()
        }
    }

    fun submit(videoConfig: VideoConfig) {
        // A different config from the last one tracked cancels pending retries and starts a fresh
        // pipeline.
        if (retryState.config != null && videoConfig != retryState.config) {
            disposables.d()
            scheduleRetry()
        }

        retrySubject.Q(videoConfig)
    }

    fun restart() {
        // A disposed container cannot take new work, so it is replaced before rescheduling.
        if (disposables.e()) {
            disposables = fk.a_2()
        }
        disposables.d()
        scheduleRetry()
    }

    fun dispose() = disposables.h()

    private fun scheduleRetry() {
        val retryFlow = retrySubject
            .z()
            .i(1, TimeUnit.SECONDS)
            .G { new ->
                retryState.config = new
                RetryUnit(
                    videoConfig = new,
                    count = retryState.counter.get(),
                    delayInSeconds = retryState.delay
                ).also {
                    mq.a_2.a("Current count is ${it.count}")
                }.let { retryUnit ->
                    ek.f_2.s(retryUnit)
                }
            }.p { retryUnit ->
                retryUnit.count <= 2
            }.l { retryUnit ->
                mq.a_2.a("Delaying by %s", retryUnit.delayInSeconds)

                ek.f_2.L(retryUnit.delayInSeconds, TimeUnit.SECONDS)
            }
            .u(dk.b_2.c())

        disposables.a(
            retryFlow
                .B(
                    { retryUnit ->
                        mq.a_2.a("Doing retry attempt with ${retryUnit.count}")
                        // Count 1 goes to firstRetryHandler, 0 or below to retryHandler, and 2 is
                        // delayed but dispatches nothing.
                        when (retryUnit.count) {

                            1 -> firstRetryHandler
                            in Int.MIN_VALUE..0 -> retryHandler
                            else -> return@B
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
                mq.a_2.a("videoConfig %s %s", field, value)
                // Setting the same non-null config increments the counter; any other value,
                // including null, resets it to 0.
                if (field == value && value != null) {
                    counter.incrementAndGet()
                    mq.a_2.a("videoConfig values are the same")
                } else {
                    field = value
                    counter.set(0)
                }
            }

        val counter = AtomicInteger()

        val delay: Long
            get() {
                // The count is capped at 2, so the last entry, 10, is never used: counts 0, 1, 2
                // give 2, 2, 5 seconds.
                return delays[counter.get().coerceAtMost(2)]
            }

        companion object {
            // Delays in seconds, looked up by the repeat count capped at 2
            private val delays = arrayOf(2L, 2L, 5L, 10L)
        }
    }
}
