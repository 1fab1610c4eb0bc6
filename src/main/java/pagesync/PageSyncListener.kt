/*
 * Receives a transaction's sync outcome: the synced page id, or a failure.
 */
package pagesync

interface PageSyncListener {
    fun onPageSynced(transaction: PageSyncTransaction, pageId: String)
    fun onSyncFailed(transaction: PageSyncTransaction)
}
