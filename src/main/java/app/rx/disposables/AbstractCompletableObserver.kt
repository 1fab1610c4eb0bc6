/*
 * Base CompletableObserver that ties its subscription to a DisposableContainer: onSubscribe stores
 * upstream once, and each terminal event runs the subclass hook and then releases it.
 */
package app.rx.disposables

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.DisposableContainer

abstract class AbstractCompletableObserver(disposableContainer: DisposableContainer) :
    AbstractDisposable(disposableContainer), CompletableObserver {
    final override fun onError(e: Throwable) {
        handleError(e)
        release()
    }

    // no-op by default
    open fun handleError(e: Throwable) {
    }

    abstract fun runOnComplete()

    /**
     * Unlike onError, onComplete is open; an override that skips release leaves this observer in
     * its container.
     */
    override fun onComplete() {
        runOnComplete()
        release()
    }

    final override fun onSubscribe(d: Disposable) {
        setOnce(d)
    }
}
