/*
 * A view model that times a 60-second prompt: startCountdown arms a timer which, when it fires,
 * sets timedOut and calls onTimeout on the main thread. cancelCountdown drops a pending timer, and
 * markStillWatching and dismiss forward to their callbacks.
 */
package app.game

import app.support2.ErrorHandler
import app.viewmodel.ObservableViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class CountdownPrompt: ObservableViewModel() {
    private val disposables = CompositeDisposable()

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
        // Clearing first means repeated calls leave only one pending timer.
        disposables.clear()

        // After 60 seconds, timeout is marked and the callback runs on the scheduler given to observeOn.
        disposables.add(Completable.timer(60, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Nothing resets this flag, so it stays true even after a later restart.
                timedOut = true
                onTimeout?.invoke()
            }, {
                ErrorHandler.handle(it)
            }))
    }

    fun cancelCountdown() {
        disposables.clear()
    }

    fun markStillWatching() {
        stillWatching = true
        onStillWatching?.invoke()
    }

    fun dismiss() {
        onDismiss?.invoke()
    }
}
