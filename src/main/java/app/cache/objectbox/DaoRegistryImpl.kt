package app.cache.objectbox

import io.objectbox.BoxStore

/**
 * Every DAO and the operations object share this one store.
 */
internal class DaoRegistryImpl(private val boxStore: BoxStore) : DaoRegistry {

  // Use lazy initialization to ensure DAOs are created only when needed
  // and have access to the boxStore that's been initialized
  override val channelDao by lazy { ChannelDao(boxStore) }
  /**
   * Each DAO is created once on first use and reused afterwards.
   */
  override val settingsDao by lazy { ChannelItemDao(boxStore) }
  override val searchDao by lazy { PageCache(boxStore) }
  override val authProviderDao by lazy { AuthProviderDao(boxStore) }
  override val thumbnailDao by lazy { NetworkCache(boxStore) }
  override val pageDao by lazy { PlaybackStrategyCache(boxStore) }
  override val tagDao by lazy { SegmentTitleCache(boxStore) }
  /**
   * Passing this lets resetAll reach the same DAO instances the rest of the app uses.
   */
  override val databaseOperations by lazy { DatabaseOperationsImpl(boxStore, this) }
}
