/*
 * Copies a transformed ChannelContent result into the local stores reached through DaoRegistry,
 * and into the app and session settings. syncPage is the full path. Inside one runInTransaction
 * block it can wipe everything first. Then writeSync stores the page, its channels, the
 * per-channel item lists and the provider, thumbnail and page records, and it writes session
 * metadata and the timestamp last. syncChannels and updatePage take shorter paths that rewrite
 * only the channels and their item lists. Items are matched to channels only through channelsById,
 * so item maps keyed by other ids are dropped.
 */
package app.content.sync

import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.page.ChannelContent
import app.preferences.AppSettings
import app.util.StringUtils
import com.renvivex.common.data.entities.page.Page

/**
 * Both settings objects are nullable. When either is null, its metadata writes are skipped
 * silently, but all DAO writes still happen.
 */
class PageSyncer(
    private val daoRegistry: DaoRegistry,
    private val appSettings: AppSettings?,
    private val accessSettings: SessionStore?
) {

    private fun applyMetadata(transformResult: ChannelContent) {
        // With no accessInfo, the stored session values stay as they were. Null optional fields
        // are written as an empty string, so they are cleared, not kept.
        transformResult.accessInfo?.let { accessInfo ->
            accessSettings?.clientId = accessInfo.deviceId
            accessSettings?.clientSecret = accessInfo.region
            accessSettings?.userId = accessInfo.sessionToken
            accessSettings?.productName = accessInfo.appVersion ?: ""
            accessSettings?.subscriptionTier = accessInfo.userId ?: ""
            accessSettings?.premiumUpgradeMessage = accessInfo.subscriberId ?: ""
        }
        // A blank title is skipped so that the existing stored title survives.
        if (!StringUtils.isBlank(transformResult.title)) {
            appSettings?.setTitle(transformResult.title)
        }
    }

    private fun saveCarousels(transformResult: ChannelContent) {
        daoRegistry.authProviderDao.put(transformResult.authProviders)
    }

    /**
     * All nine per-type maps are walked the same way. A blank key, or a key missing from
     * channelsById, is skipped without error. For example, a key "x" with no entry in channelsById
     * writes nothing.
     */
    private fun syncChannelItems(transformResult: ChannelContent) {
        transformResult.showInfoActionsByChannel.forEach { (channelId: String, items) ->
            if (!StringUtils.isBlank(channelId)) {
                val channel = transformResult.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putShowInfoActions(channel, items)
                }
            }
        }

        transformResult.signInActionsByChannel.forEach { (channelId: String, items) ->
            if (!StringUtils.isBlank(channelId)) {
                val channel = transformResult.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putSignInActions(channel, items)
                }
            }
        }

        transformResult.toggleActionsByChannel.forEach { (channelId: String, items) ->
            if (!StringUtils.isBlank(channelId)) {
                val channel = transformResult.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putToggleActions(channel, items)
                }
            }
        }

        transformResult.promoLinksByChannel.forEach { (channelId: String, items) ->
            if (!StringUtils.isBlank(channelId)) {
                val channel = transformResult.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putPromoLinks(channel, items)
                }
            }
        }

        transformResult.liveItemsByChannel.forEach { (channelId: String, items) ->
            if (!StringUtils.isBlank(channelId)) {
                val channel = transformResult.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putLiveItems(channel, items)
                }
            }
        }

        transformResult.vodItemsByChannel.forEach { (channelId: String, items) ->
            if (!StringUtils.isBlank(channelId)) {
                val channel = transformResult.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putVodItems(channel, items)
                }
            }
        }

        transformResult.dvrSegmentsByChannel.forEach { (channelId: String, items) ->
            if (!StringUtils.isBlank(channelId)) {
                val channel = transformResult.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putDvrSegments(channel, items)
                }
            }
        }

        transformResult.dalleMexByChannel.forEach { (channelId: String, items) ->
            if (!StringUtils.isBlank(channelId)) {
                val channel = transformResult.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putDalleMex(channel, items)
                }
            }
        }

        transformResult.leagueTagsByChannel.forEach { (channelId: String, items) ->
            if (!StringUtils.isBlank(channelId)) {
                val channel = transformResult.channelsById[channelId]
                if (channel != null) {
                    daoRegistry.settingsDao.putLeagueTags(channel, items)
                }
            }
        }
        // This loop runs after every per-type put, so moving it changes what removeChannelItems
        // sees. It reads channel.parentPage.target.id, so each channel needs its parent page
        // relation set.
        transformResult.channels.forEach { channel ->
            daoRegistry.settingsDao.removeChannelItems(channel)
            daoRegistry.channelDao.linkChannel(
                channel.parentPage.target.id,
                channel.id
            )
        }
    }

    private fun saveTimestamp(transformResult: ChannelContent) {
        // A null timestamp leaves the stored one unchanged. Otherwise it is converted with toLong
        // before saving.
        transformResult.timestamp?.let { timestamp ->
            appSettings?.setTimestamp(timestamp.toLong())
        }
    }

    private fun saveTrays(transformResult: ChannelContent) {
        daoRegistry.thumbnailDao.put(transformResult.networks)
    }

    private fun saveTags(transformResult: ChannelContent) {
        daoRegistry.pageDao.put(transformResult.playbackStrategies)
    }

    /**
     * Order matters here. searchDao.put(page) runs before page.id is passed to putChannels.
     * Channel items are written after the channels themselves. Settings metadata and the timestamp
     * come last, so they are written only once every DAO call before them has returned.
     */
    private fun writeSync(
        page: Page,
        transformResult: ChannelContent
    ) {
        // The channel list is taken from channelsById values, not from transformResult.channels.
        // Entries sharing one id therefore appear only once.
        val channels = transformResult.channelsById.values
        daoRegistry.searchDao.put(page)
        daoRegistry.channelDao.putChannels(
            page.id,
            channels
        )
        syncChannelItems(transformResult)
        saveCarousels(transformResult)
        saveTrays(transformResult)
        saveTags(transformResult)

        applyMetadata(transformResult)
        saveTimestamp(transformResult)
    }

    fun syncPage(
        page: Page,
        transformResult: ChannelContent,
        purgeAllBeforeSync: Boolean = false
    ) {
        // The optional wipe and the rewrite both run inside this single transaction block.
        daoRegistry.databaseOperations.runInTransaction {
            if (purgeAllBeforeSync) {
                daoRegistry.databaseOperations.clearAll()
                // After clearAll, the page object is reset so it no longer carries the id and
                // channel list of records that were just removed.
                page.objBoxId = 0
                page.channels.clear()
            }
            writeSync(page, transformResult)
        }
    }

    /**
     * Unlike syncPage, this path uses transformResult.page.id and updateChannels. It stores no
     * page, providers, thumbnails, metadata or timestamp.
     */
    fun syncChannels(transformResult: ChannelContent) {
        daoRegistry.databaseOperations.runInTransaction {
            val channels = transformResult.channelsById.values
            daoRegistry.channelDao.updateChannels(
                transformResult.page.id,
                channels
            )
            syncChannelItems(transformResult)
        }
    }

    /**
     * This repeats the first steps of writeSync without runInTransaction, without a purge, and
     * without the metadata and timestamp writes.
     */
    fun updatePage(
        page: Page,
        transformResult: ChannelContent
    ) {
        val channels = transformResult.channelsById.values
        daoRegistry.searchDao.put(page)
        daoRegistry.channelDao.putChannels(
            page.id,
            channels
        )
        syncChannelItems(transformResult)
    }
}
