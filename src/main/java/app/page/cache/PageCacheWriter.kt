/*
 * Stores one page's content in the cache through the registry's DAOs. persistPage writes the page,
 * then its channels under the page id, and then calls saveChannelItems. That method writes six
 * per-channel item lists through settingsDao, keyed by channel id. After that it runs
 * removeChannelItems and linkChannel for each channel in content.channels.
 */
package app.page.cache

import app.cache.objectbox.DaoRegistry
import app.page.ChannelContent

/** Writes a page, its channels and the items of each channel to the cache. */
class PageCacheWriter(
    private val daoRegistry: DaoRegistry
) {

    private fun saveChannelItems(
        content: ChannelContent
    ) {
        // All six loops work the same way: blank ids are skipped, and so are ids with no entry in
        // channelsById, so item lists for channels outside this content are never written.
        content.promoLinksByChannel.forEach { (channelId, items) ->
            if (!channelId.isBlank()) {
                val channel = content.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putPromoLinks(channel, items)
                }
            }
        }

        content.liveItemsByChannel.forEach { (channelId, items) ->
            if (!channelId.isBlank()) {
                val channel = content.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putLiveItems(channel, items)
                }
            }
        }

        content.vodItemsByChannel.forEach { (channelId, items) ->
            if (!channelId.isBlank()) {
                val channel = content.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putVodItems(channel, items)
                }
            }
        }

        content.dvrSegmentsByChannel.forEach { (channelId, items) ->
            if (!channelId.isBlank()) {
                val channel = content.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putDvrSegments(channel, items)
                }
            }
        }

        content.dalleMexByChannel.forEach { (channelId, items) ->
            if (!channelId.isBlank()) {
                val channel = content.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putDalleMex(channel, items)
                }
            }
        }

        content.leagueTagsByChannel.forEach { (channelId, items) ->
            if (!channelId.isBlank()) {
                val channel = content.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putLeagueTags(channel, items)
                }
            }
        }
        // Runs after all six item writes and walks content.channels, not channelsById, calling
        // removeChannelItems and then linking each channel to its parent page's id.
        content.channels.forEach {
            daoRegistry.settingsDao.removeChannelItems(it)
            daoRegistry.channelDao.linkChannel(it.parentPage.target.id, it.id)
        }
    }
    fun persistPage(content: ChannelContent) {
        val page = content.page
        // The same map that saveChannelItems uses to resolve channel ids, so only these stored
        // channels get items.
        val channels = content.channelsById.values
        daoRegistry.searchDao.put(page)
        daoRegistry.channelDao.putChannels(page.id, channels)
        // Called last, so the page and its channels are put before any item lists are written
        // against them.
        saveChannelItems(content = content)

    }
}
