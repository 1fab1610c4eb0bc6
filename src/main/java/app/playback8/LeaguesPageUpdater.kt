/*
 * Refreshes the stored leagues page from a catalog response. It copies the menu id, refresh token
 * and autoplay id onto the cached page. It then transforms the catalog rows into channel content
 * and saves page and content inside one transaction. The response group is passed on unchanged for
 * the next step.
 */
package app.playback8

import app.cache.objectbox.DaoRegistry
import app.content.sync.PageSyncer
import app.page.ChannelContent
import app.page.transform.PageTransformer
import io.reactivex.rxjava3.functions.Function
import com.renvivex.common.data.entities.page.Page

internal class LeaguesPageUpdater(
    private val daoRegistry: DaoRegistry,
    private val pageSync: PageSyncer,
    private val transformer: PageTransformer
) : Function<ApiResponseGroup, ApiResponseGroup> {

    override fun apply(responseGroup: ApiResponseGroup): ApiResponseGroup {
        val catalog = responseGroup.catalog
        val page: Page = daoRegistry.searchDao.findPage("leagues_page")
        // Missing catalog page fields become empty strings rather than keeping the cached values.
        page.menuId = catalog.page?.menuId ?: ""
        page.entityTag = catalog.page?.fullRefreshToken ?: ""
        page.autoplayVideoId = catalog.page?.autoplay ?: ""

        // Without a catalog page, rows are transformed from a default-constructed page DTO.
        val haltPage = catalog.page ?: com.renvivex.common.dto.ks.Page()
        val result = transformer.transformTagRows(page, haltPage)
        daoRegistry.databaseOperations.runInTransaction { savePage(page, result) }

        return responseGroup
    }

    private fun savePage(page: Page, result: ChannelContent) {
        pageSync.updatePage(page, result)
        // Runs only inside runInTransaction and commits after the page sync has written.
        daoRegistry.databaseOperations.commit()
    }
}
