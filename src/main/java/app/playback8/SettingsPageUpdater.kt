/*
 * Does for the cached settings page what the leagues updater does for its page. It copies the menu
 * id, refresh token and autoplay id from the catalog page. It builds settings content with
 * transformSettings and stores page and content together in one transaction. The response group is
 * then handed on unchanged.
 */
package app.playback8

import app.cache.objectbox.DaoRegistry
import app.content.sync.PageSyncer
import app.page.transform.PageTransformer
import io.reactivex.rxjava3.functions.Function
import com.renvivex.common.data.entities.page.Page
import app.page.ChannelContent

/** Updates the settings page */
internal class SettingsPageUpdater(
    private val daoRegistry: DaoRegistry,
    private val pageSync: PageSyncer,
    private val transformer: PageTransformer
) : Function<ApiResponseGroup, ApiResponseGroup> {
    override fun apply(responseGroup: ApiResponseGroup): ApiResponseGroup {
        val catalog = responseGroup.catalog
        val page = daoRegistry.searchDao.findPage("settings_page")
        // Absent catalog values clear these fields to empty strings.
        page.menuId = catalog.page?.menuId ?: ""
        page.entityTag = catalog.page?.fullRefreshToken ?: ""
        page.autoplayVideoId = catalog.page?.autoplay ?: ""

        // With no catalog page, the transform receives a default-constructed page DTO.
        val haltPage = catalog.page ?: com.renvivex.common.dto.ks.Page()
        val result = transformer.transformSettings(page, haltPage)
        daoRegistry.databaseOperations.runInTransaction { savePage(page, result) }

        return responseGroup
    }

    /**
     * Called only inside runInTransaction; it commits after updating the page.
     */
    private fun savePage(page: Page, result: ChannelContent) {
        pageSync.updatePage(page, result)
        daoRegistry.databaseOperations.commit()
    }
}
