/*
 * Injects dependencies into the two refresh worker types, one method for each.
 */
package refresh

import com.renvivex.network.worker.AccessRefreshWorker
import com.renvivex.network.worker.AuthNRefreshWorker

interface RefreshWorkerInjector {

    fun injectAuthNRefreshWorker(worker: AuthNRefreshWorker)

    fun injectAccessRefreshWorker(worker: AccessRefreshWorker)
}
