/*
 * Runs as a pass-through step. Only when segment titles are enabled in settings and the catalog
 * page names a segment title block does it resolve that block against the fetched segment titles.
 * It then saves the result through the tag DAO.
 */
package app.playback8

import app.cache.objectbox.DaoRegistry
import app.page.segment.SegmentTitleFinder
import app.preferences.AppSettings
import io.reactivex.rxjava3.functions.Function

/** Looks up the page's segment title and saves it in the db */
internal class SegmentTitlesUpdater(
    private val daoRegistry: DaoRegistry,
    private val appSettings: AppSettings
) : Function<ApiResponseGroup, ApiResponseGroup> {
    override fun apply(responseGroup: ApiResponseGroup): ApiResponseGroup {
        val segmentTitles = responseGroup.segmentTitles
        val catalog = responseGroup.catalog
        // With the setting off, nothing is read or written.
        if (!appSettings.isSegmentTitlesEnabled()) {
            return responseGroup
        }
        val segmentBlock = catalog.page?.segmentTitles?.title
        if (segmentBlock != null) {
            val title = SegmentTitleFinder.find(segmentTitles, segmentBlock)
            daoRegistry.tagDao.save(title)
        }

        return responseGroup
    }
}
