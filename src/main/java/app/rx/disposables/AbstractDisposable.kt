/*
 * Base Disposable holding one upstream subscription and the container that tracks it. dispose
 * cancels upstream and deletes this object from the container, then drops the container reference
 * so later removals do nothing.
 */
package app.rx.disposables

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.DisposableContainer
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.util.EndConsumerHelper
import java.util.concurrent.atomic.AtomicReference

abstract class AbstractDisposable(disposableContainer: DisposableContainer) : Disposable {
    private var container: DisposableContainer? = disposableContainer
    private val upstream = AtomicReference<Disposable?>()

    private fun clearContainer() {
        container?.delete(this)
        container = null
    }

    /**
     * True only after dispose has stored the DISPOSED marker.
     */
    override fun isDisposed(): Boolean {
        return upstream.get() === DisposableHelper.DISPOSED
    }

    protected fun release() {
        dispose()
        clearContainer()
    }

    /**
     * If upstream is already set, the new Disposable is disposed and false is returned.
     */
    protected fun setOnce(d: Disposable): Boolean {
        return EndConsumerHelper.setOnce(upstream, d, javaClass)
    }

    override fun dispose() {
        DisposableHelper.dispose(upstream)
        clearContainer()
    }
}
