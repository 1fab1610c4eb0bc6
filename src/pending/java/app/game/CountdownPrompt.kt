package app.game

import app.common.ErrorHandler
import app.viewmodel.ObservableViewModel
import java.util.concurrent.TimeUnit

class CountdownPrompt: ObservableViewModel() {
    private val disposables = fk.a_2()

    private var timedOut = false
    private var stillWatching = false

    val isStillWatching: Boolean
        get() = stillWatching

    val isTimedOut: Boolean
        get() = timedOut

    var onDismiss: (() -> Unit)? = null
    var onStillWatching: (() -> Unit)? = null
    var onTimeout: (() -> Unit)? = null

    fun startCountdown() {
        // Drops any countdown already running, so a restart never fires two timeouts.
        disposables.d()

        // After 60 seconds, timeout is marked and the callback runs on the scheduler given to o.
        disposables.a(ek.b_2.y(60, TimeUnit.SECONDS)
            .o(dk.b_2.c())
            .u({
                timedOut = true
                onTimeout?.invoke()
            }, {
                ErrorHandler.handle(it)
            }))
    }

    fun cancelCountdown() {
        // A cancelled countdown leaves timedOut unchanged, so a timeout that already fired still
        // reads true.
        disposables.d()
    }

    fun markStillWatching() {
        stillWatching = true
        onStillWatching?.invoke()
    }

    fun dismiss() {
        onDismiss?.invoke()
    }
}
