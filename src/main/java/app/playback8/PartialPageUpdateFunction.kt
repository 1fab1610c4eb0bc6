/*
 * Final step of a partial sync: builds channel content for only the updated channels on the cached
 * home page record and returns it with that page as SyncData.
 */
package app.playback8

import logging.Logger
import app.page.transform.PageTransformer
import com.renvivex.common.dto.ks.Page as KsPage
import io.reactivex.rxjava3.functions.Function
import app.cache.objectbox.DaoRegistry
import app.page.ChannelContent

class PartialPageUpdateFunction(
    private val daoRegistry: DaoRegistry,
    private val transformer: PageTransformer
) : Function<PartialUpdateTransformData, SyncData> {

    override fun apply(dataTransform: PartialUpdateTransformData): SyncData {
        Logger.log("[CSV-5810] PartialPageUpdateFunction apply here")
        val page = daoRegistry.searchDao.getOrCreate("home_page")
        // A missing catalog page is replaced by an empty one, so the transformer always receives a
        // page.
        val catalog = dataTransform.responseGroup.catalog.page ?: KsPage()

        var channelContent = dataTransform.channelsList?.let { channelsList ->
            val networks = daoRegistry.thumbnailDao.getAll().associateBy { it.id }
            val channelContents = transformer.transformChannels(
                page,
                channelsList,
                catalog,
                networks,
                page.menuId,
                dataTransform.responseGroup.scores,
                dataTransform.responseGroup.segmentTitles?.data
            )
            // Each channel from the list is put into the transformed content in list order.
            channelsList.fold(channelContents) { acc, channel ->
                acc.putChannel(channel)
                acc
            }
        }
        // With no channel list the result is empty content for the page, never null.
        channelContent = channelContent ?: ChannelContent(page)

        return SyncData(page, channelContent)
    }
}
