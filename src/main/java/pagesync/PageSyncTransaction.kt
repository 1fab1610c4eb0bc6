/*
 * Keeps a lock-guarded set of PageSyncListener objects for each transaction and notifies them
 * through the nested PageSyncSubscriber, which is built with the transaction and a
 * DisposableContainer. On success the subscriber passes the page's id to each listener's
 * onPageSynced. On error it first hands the throwable to ErrorHandler, then calls onSyncFailed on
 * each listener.
 */
package pagesync

import app.support2.ErrorHandler
import app.rx.disposables.AbstractMaybeObserver
import io.reactivex.rxjava3.disposables.DisposableContainer
import com.renvivex.common.data.entities.page.Page

abstract class PageSyncTransaction {
    /**
     * Because this is a set, registering the same listener twice still notifies it once per event;
     * every read and write synchronizes on this set itself.
     */
    private val listeners: MutableSet<PageSyncListener> = mutableSetOf()

    fun addListener(listener: PageSyncListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun removeListener(listener: PageSyncListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    class PageSyncSubscriber (
        private val transaction: PageSyncTransaction,
        container: DisposableContainer
    ) : AbstractMaybeObserver<Page>(container) {


        public override fun handleError(e: Throwable) {
            ErrorHandler.handle(e)
            // Callbacks run while holding the listener lock over a snapshot of the set, so a
            // listener may add or remove listeners from its callback.
            synchronized (transaction.listeners)  {
                for (listener in transaction.listeners.toList()) {
                    listener.onSyncFailed(transaction)
                }
            }
        }

        public override fun handleSuccess(page: Page) {
            synchronized (transaction.listeners)   {
                for (listener in transaction.listeners.toList()) {
                    listener.onPageSynced(transaction, page.id)
                }
            }
        }
    }
}
