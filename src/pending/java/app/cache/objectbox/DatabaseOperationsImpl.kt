package app.cache.objectbox

import io.objectbox.BoxStore

/**
 * Uses the registry so a reset reaches every DAO on the same store.
 */
internal class DatabaseOperationsImpl(
  private val boxStore: BoxStore,
  private val registry: DaoRegistry
) : DatabaseOperations {
  override fun resetAll() {
    // Runs inside one transaction so a failure leaves no half-cleared cache.
    boxStore.O0 {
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
    boxStore.O0(runnable)
  }

  /**
   * The store is shared by every DAO, so no DAO can be used after this.
   */
  override fun close() {
    boxStore.E()
  }
}
