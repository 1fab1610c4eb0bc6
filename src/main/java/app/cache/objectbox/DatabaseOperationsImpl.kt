package app.cache.objectbox

import io.objectbox.BoxStore

/**
 * Uses the registry so a reset reaches every DAO on the same store.
 */
internal class DatabaseOperationsImpl(
  private val boxStore: BoxStore,
  private val registry: DaoRegistry
) : DatabaseOperations {
  override fun clearAll() {
    // Runs inside one transaction so a failure leaves no half-cleared cache.
    boxStore.runInTx {
      resetAllDaos()
    }
  }

  private fun resetAllDaos() {
    registry.channelDao.removeAll()
    registry.settingsDao.clearAllBoxes()
    registry.searchDao.removeAll()
    registry.authProviderDao.removeAll()
    registry.thumbnailDao.removeAll()
    registry.pageDao.removeAll()
    registry.tagDao.removeAll()
  }

  /**
   * Everything the runnable does commits together.
   */
  override fun runInTransaction(runnable: Runnable) {
    boxStore.runInTx(runnable)
  }

  /**
   * The store is shared by every DAO, so no DAO can be used after this.
   */
  override fun close() {
    boxStore.closeThreadResources()
  }

  /** runInTransaction commits when its runnable returns, so there is nothing left to commit here. */
  override fun commit() {
  }

  /** ObjectBox notifies query observers itself after each committed write. */
  override fun notifyChanged() {
  }
}
