/*
 * Maps a response group to partial-update data by loading the home-page channels whose ids match
 * the catalog page's row keys.
 */
package app.playback8

import app.cache.objectbox.DaoRegistry
import io.reactivex.rxjava3.functions.Function
import logging.Logger

internal class ChannelLookupMapper(
    private val daoRegistry: DaoRegistry
) : Function<ApiResponseGroup, PartialUpdateTransformData> {
    override fun apply(responseGroup: ApiResponseGroup): PartialUpdateTransformData {
        Logger.debug("[CSV-5810] ChannelLookupsForPartialUpdates apply here")
        // Channels stay null when the page, its rows or the key set is missing or empty, so the
        // DAO is never queried without ids.
        val channels = responseGroup.catalog.page?.rows?.keys
            ?.takeIf { it.isNotEmpty() }
            ?.let { ids -> daoRegistry.channelDao.findChannels("home_page", ids.toList()) }
        return PartialUpdateTransformData(channels, responseGroup)
    }
}
