/*
 * Turns a catalog into a Single of ApiResponseGroup, attaching segment titles from the API when
 * the catalog page has a segmentTitles title value and the setting is enabled. A missing value or
 * a disabled setting emits the group at once without segment titles. A failed API call is logged
 * and also yields the bare group, so a failed fetch does not error the stream.
 */
package app.playback8

import app.api.MediaApi
import app.preferences.AppSettings
import com.renvivex.common.dto.ks.Catalog
import com.renvivex.common.dto.segmentTitles.SegmentTitles
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import logging.Logger

class SegmentTitlesFromCatalogFunction(
        private val videoApiClient: MediaApi,
        private val appSettings: AppSettings
) : Function<Catalog, Single<ApiResponseGroup>> {

    /**
     * Sets segmentTitles on the same group instance and returns that instance rather than a copy.
     */
    private class CatalogSegmentTitlesMapper(private val responseGroup: ApiResponseGroup) :
            Function<SegmentTitles, ApiResponseGroup> {

        override fun apply(it: SegmentTitles): ApiResponseGroup = responseGroup.apply {
            segmentTitles = it
        }
    }

    @Throws(Exception::class)
    override fun apply(catalog: Catalog): Single<ApiResponseGroup> {
        val responseGroup = ApiResponseGroup(catalog)
        val segmentTitlesUrl = catalog.page?.segmentTitles?.title
        return segmentTitlesUrl?.let {
            if (!appSettings.isSegmentTitlesEnabled()) {
                return Single.just(responseGroup)
            }
            videoApiClient.getSegmentTitles(it).map(CatalogSegmentTitlesMapper(responseGroup))
                    .onErrorReturn { onSegmentTitlesError(responseGroup, it) }
        } ?: Single.just(responseGroup)
    }

    private fun onSegmentTitlesError(responseGroup: ApiResponseGroup, it: Throwable): ApiResponseGroup {
        Logger.log("Error thrown calling SegmentTitles API")
        return responseGroup
    }
}
