/*
 * Calls timeoutAction on the main thread once delaySeconds have passed since the last startTimer
 * or restart call made while enabled.
 */
package app.playback7

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.SerialDisposable
import java.util.concurrent.TimeUnit

class IdleTimer {

    var timeoutAction: FullscreenTimerCallback? = null

    private var disposables = SerialDisposable()

    /**
     * Disabling cancels any pending timer; enabling alone does not start one.
     */
    var enabled = false
        set(enabled) {
            field = enabled
            if (!enabled) {
                clearDisposables()
            }
        }

    var startDelay = 10L

    var delaySeconds = 20L

    fun clearDisposables() {
        disposables.dispose()
    }

    fun startTimer() {
        if (!enabled) return
        // A disposed SerialDisposable disposes anything later set on it, so a fresh one is needed
        // after clearDisposables.
        if (disposables.isDisposed) {
            disposables = SerialDisposable()
        }
        // Setting a new timer disposes the previous one, so a call 15 s into a 20 s wait pushes
        // the timeout to 35 s.
        disposables.set(
            Completable.timer(delaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::notifyTimeout
                )
        )
    }

    fun restart() = startTimer()

    private fun notifyTimeout() {
        timeoutAction?.onTimerFinished()
    }

    companion object {
    }
}
