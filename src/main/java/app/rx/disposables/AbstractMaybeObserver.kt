/*
 * Implements SingleObserver: after onSubscribe stores upstream, whichever terminal event arrives
 * runs handleSuccess or handleError and then release, which disposes upstream and deletes this
 * observer from its container.
 */
package app.rx.disposables

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.DisposableContainer
import java.lang.ref.WeakReference

abstract class AbstractMaybeObserver<T : Any>(disposableContainer: DisposableContainer) :
    AbstractDisposable(disposableContainer), SingleObserver<T> {
    private val containerRef = WeakReference(disposableContainer)

    final override fun onError(e: Throwable) {
        handleError(e)
        release()
    }

    abstract fun handleError(e: Throwable)

    /**
     * Final, so subclasses cannot bypass setOnce; a second subscription is disposed.
     */
    final override fun onSubscribe(d: Disposable) {
        setOnce(d)
    }

    final override fun onSuccess(t: T) {
        handleSuccess(t)
        release()
    }

    abstract fun handleSuccess(t: T)
}
