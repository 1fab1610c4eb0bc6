/*
 * Final overrides route each of the three terminal Maybe signals to its own abstract handler and
 * then call release. Subclasses implement only the handlers and cannot skip that cleanup.
 */
package observers

import app.rx.disposables.AbstractDisposable
import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.DisposableContainer

/**
 * Observes a Maybe: an item, completion without one, or an error each call their handler, and the
 * observer then leaves its container.
 */
abstract class ManagedMaybeObserver<T : Any>(disposableContainer: DisposableContainer) :
    AbstractDisposable(disposableContainer), MaybeObserver<T> {

    /**
     * Final, so subclasses cannot replace how the subscription is stored.
     */
    final override fun onSubscribe(d: Disposable) {
        setOnce(d)
    }

    final override fun onSuccess(t: T) {
        onItem(t)
        // A Maybe signals exactly one of success, completion or error, so release runs once for
        // each subscription.
        release()
    }

    final override fun onComplete() {
        onCompleted()
        release()
    }

    final override fun onError(e: Throwable) {
        onFailure(e)
        release()
    }

    abstract fun onItem(item: T)

    abstract fun onCompleted()

    abstract fun onFailure(e: Throwable)
}
