/*
 * Implements MaybeObserver, so a subscription ends in one of three hooks: handleSuccess for a
 * value, runOnComplete for an empty source, or handleError for a failure, each followed by
 * release.
 */
package app.rx.disposables

import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.DisposableContainer
import java.lang.ref.WeakReference

abstract class AbstractSingleObserver<T : Any>(disposableContainer: DisposableContainer) :
    AbstractDisposable(disposableContainer), MaybeObserver<T> {
    private val containerRef = WeakReference(disposableContainer)

    final override fun onError(e: Throwable) {
        handleError(e)
        release()
    }

    abstract fun runOnComplete()

    abstract fun handleError(e: Throwable)

    final override fun onSubscribe(d: Disposable) {
        setOnce(d)
    }

    final override fun onSuccess(t: T) {
        handleSuccess(t)
        release()
    }

    abstract fun handleSuccess(t: T)

    /**
     * Reached only when the source finishes without a value; onSuccess covers the value case.
     */
    final override fun onComplete() {
        runOnComplete()
        release()
    }
}
