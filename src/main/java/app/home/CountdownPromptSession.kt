package app.home

import app.support2.ErrorHandler
import app.preferences.PromptableSession
import app.rx.disposables.AbstractCompletableObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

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
    private val disposables = CompositeDisposable()

    private var videoId = ""

    private fun scheduleTimeout(videoId: String) {
        // If the video has no active prompt, no timer is scheduled and onTimeout never fires.
        promptSettings.getActivePrompt(videoId)?.let { activePrompt ->
            Timber.tag(TAG)
            Timber.d("Timeout is in %s minutes", activePrompt.timeoutAsMinutes)

            disposables.add(
                Completable.timer(activePrompt.timeoutAsMinutes.toLong(), TimeUnit.MINUTES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : AbstractCompletableObserver(disposables) {
                        override fun runOnComplete() {
                            Timber.tag(TAG)
                            Timber.d("Ending Countdown")

                            onTimeout()
                        }

                        override fun handleError(e: Throwable) {
                            ErrorHandler.handle(e)
                        }
                    })
            )
        }
    }

    /**
     * Used to restart the countdown.
     */
    fun restartCountdown() {
        Timber.tag(TAG)
        Timber.d("Restarting countdown")

        disposables.clear()

        // Restarts using the last id passed to startCountdown; before any start, the id is an
        // empty string.
        scheduleTimeout(videoId)
    }

    /**
     * Used to start the countdown and pass in a video ID to track by.
     */
    fun startCountdown(videoId: String) {
        Timber.tag(TAG)
        Timber.d("Starting Countdown: videoId - %s", videoId)

        disposables.clear()
        this.videoId = videoId
        scheduleTimeout(videoId)
    }

    /**
     * Used to stop the countdown.
     */
    fun stopCountdown() {
        Timber.tag(TAG)
        Timber.d("Stopping countdown")

        disposables.clear()
    }

    companion object {
        private const val TAG = "PromptableSession"
    }
}
