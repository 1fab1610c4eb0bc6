/*
 * Updates the stored "all_shows" page from a fetched catalog as an RxJava mapping step. It copies
 * the menu id, refresh token and autoplay id onto the cached page and builds row content through
 * the transformer. It then syncs both inside one database transaction and passes the response
 * group through unchanged.
 */
package app.playback8

import app.cache.objectbox.DaoRegistry
import app.content.sync.PageSyncer
import app.page.ChannelContent
import app.page.transform.PageTransformer
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.dto.ks.Page as KsPage
import io.reactivex.rxjava3.functions.Function

class PageUpdateFunction(
        private val daoRegistry: DaoRegistry,
        private val pageSync: PageSyncer,
        private val transformer: PageTransformer
) : Function<ApiResponseGroup, ApiResponseGroup> {

    override fun apply(responseGroup: ApiResponseGroup): ApiResponseGroup {
        val catalog = responseGroup.catalog

        val page = daoRegistry.searchDao.getPage("all_shows")
        page.menuId = catalog.page?.menuId ?: ""
        page.entityTag = catalog.page?.fullRefreshToken ?: ""

        page.autoplayVideoId = catalog.page?.autoplay ?: ""

        // An absent catalog page becomes an empty KsPage, so the transform still runs while the
        // fields above fall back to empty strings.
        val pageContent = catalog.page ?: KsPage()
        val channelContent = transformer.transformShowsTagRow(page, pageContent)

        daoRegistry.databaseOperations.runInTransaction { updatePageInDatabase(page, channelContent) }

        return responseGroup
    }

    private fun updatePageInDatabase(page: Page, channelContent: ChannelContent) {
        pageSync.syncPage(page, channelContent)
        daoRegistry.databaseOperations.notifyChanged()
    }
}
