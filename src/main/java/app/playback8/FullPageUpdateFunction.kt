/*
 * Turns the combined API responses of a full sync into SyncData: the cached home page record is
 * stamped from the catalog page, then the transformer builds channel content from that page, the
 * scores and the segment titles.
 */
package app.playback8

import app.cache.objectbox.PageCache
import logging.Logger
import app.page.transform.PageTransformer
import com.renvivex.common.dto.ks.Page
import io.reactivex.rxjava3.functions.Function

class FullPageUpdateFunction(
    private val pageDao: PageCache,
    private val transformer: PageTransformer,
    private val menuId: String? = null
) : Function<ApiResponseGroup, SyncData> {

    override fun apply(responseGroup: ApiResponseGroup): SyncData {
        Logger.log("[CSV-5810] FullPageUpdateFunction apply here")
        val catalog = responseGroup.catalog
        val page = pageDao.getOrCreate("home_page")

        // A menuId given to the constructor overrides the catalog's; when neither is present the
        // field is set to an empty string.
        page.menuId = menuId ?: catalog.page?.menuId ?: ""
        page.entityTag = catalog.page?.fullRefreshToken ?: ""
        page.autoplayVideoId = catalog.page?.autoplay ?: ""

        val channelContent = transformer.transformWithAisr(
            page = page,
            pageDto = catalog.page ?: Page(),
            scoresDto = responseGroup.scores,
            segmentTitlesDto = responseGroup.segmentTitles?.data
        )

        return SyncData(page, channelContent)
    }
}
