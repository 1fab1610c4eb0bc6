/*
 * Gives access to each DAO and to store-wide operations; the shown implementation creates each one
 * lazily on first use.
 */
package app.cache.objectbox

interface DaoRegistry {
  val channelDao: ChannelDao
  val pageDao: PlaybackStrategyCache
  val databaseOperations: DatabaseOperations
  val tagDao: SegmentTitleCache
  val authProviderDao: AuthProviderDao
  val searchDao: PageCache
  val thumbnailDao: NetworkCache
  val settingsDao: ChannelItemDao
}
