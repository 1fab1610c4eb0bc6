package app.home

import app.errors.ErrorHandler
import app.preferences.PromptableSession
import app.rx.disposables.AbstractCompletableObserver
import java.util.concurrent.TimeUnit

/**
 * Runs a countdown for a video, with the timeout taken from the prompt settings for that video,
 * and calls [onTimeout] when the countdown ends.
 *
 * @property promptSettings Provides the prompt timeout for a video
 */
class CountdownPromptSession(
    private val promptSettings: PromptableSession
) {
    /**
     * The action to perform when the countdown timeout is reached.
     */
    var onTimeout: () -> Unit = {}

    /**
     * The timeout subscription is cleared before every reschedule and on stop, so at most one
     * countdown is pending at a time.
     */
    private val disposables = fk.a_2()

    private var videoId = ""

    private fun scheduleTimeout(videoId: String) {
        // If the video has no active prompt, no timer is scheduled and onTimeout never fires.
        promptSettings.getActivePrompt(videoId)?.let { activePrompt ->
            mq.a_2.t(TAG)
            mq.a_2.a("Timeout is in %s minutes", activePrompt.timeoutAsMinutes)

            disposables.a(
                ek.b_2.y(activePrompt.timeoutAsMinutes.toLong(), TimeUnit.MINUTES)
                    .o(dk.b_2.c())
                    .x(object : AbstractCompletableObserver(disposables) {
                        override fun runOnComplete() {
                            mq.a_2.t(TAG)
                            mq.a_2.a("Ending Countdown")

                            onTimeout()
                        }

                        override fun handleError(e: Throwable) {
                            ErrorHandler.report(e)
                        }
                    })
            )
        }
    }

    /**
     * Used to restart the countdown.
     */
    fun restartCountdown() {
        mq.a_2.t(TAG)
        mq.a_2.a("Restarting countdown")

        disposables.d()

        // Restarts using the last id passed to startCountdown; before any start, the id is an
        // empty string.
        scheduleTimeout(videoId)
    }

    /**
     * Used to start the countdown and pass in a video ID to track by.
     */
    fun startCountdown(videoId: String) {
        mq.a_2.t(TAG)
        mq.a_2.a("Starting Countdown: videoId - %s", videoId)

        disposables.d()
        this.videoId = videoId
        scheduleTimeout(videoId)
    }

    /**
     * Used to stop the countdown.
     */
    fun stopCountdown() {
        mq.a_2.t(TAG)
        mq.a_2.a("Stopping countdown")

        disposables.d()
    }

    companion object {
        private const val TAG = "PromptableSession"
    }
}
