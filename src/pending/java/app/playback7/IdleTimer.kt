package app.playback7

import fk.g_2
import java.util.concurrent.TimeUnit

class IdleTimer {

    var onTimeout: FullscreenTimerCallback? = null

    private var disposables = g_2()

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
        disposables.h()
    }

    fun startTimer() {
        if (!enabled) return
        // A cleared set may refuse new entries, so a fresh container replaces it before the timer
        // is added.
        if (disposables.e()) {
            disposables = g_2()
        }
        disposables.b(
            ek.b_2.y(delaySeconds, TimeUnit.SECONDS)
                .o(dk.b_2.c())
                .t(
                    this::notifyTimeout
                )
        )
    }

    private fun notifyTimeout() {
        onTimeout?.timeout()
    }

    companion object {
    }
}
