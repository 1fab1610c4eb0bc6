/*
 * Builds a new response group from the incoming group's catalog. When the tag DAO holds a segment
 * title with an assets URL and the setting is enabled, it fetches segment titles from the API and
 * attaches them. A missing URL, a disabled setting or a failed fetch, which is logged, yields the
 * new group without segment titles.
 */
package app.playback8

import app.api.MediaApi
import app.cache.objectbox.DaoRegistry
import app.preferences.AppSettings
import com.renvivex.common.dto.segmentTitles.SegmentTitles
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import logging.Logger

class SegmentTitlesFromDaoFunction(
        private val videoApiClient: MediaApi,
        private val daoRegistry: DaoRegistry,
        private val appSettings: AppSettings
) : Function<ApiResponseGroup, Single<ApiResponseGroup>> {

    private class DaoSegmentTitlesMapper(private val responseGroup: ApiResponseGroup) :
            Function<SegmentTitles, ApiResponseGroup> {

        override fun apply(it: SegmentTitles): ApiResponseGroup = responseGroup.apply {
            segmentTitles = it
        }
    }

    @Throws(Exception::class)
    override fun apply(apiResponseGroup: ApiResponseGroup): Single<ApiResponseGroup> {
        // The returned group is a new instance built from the catalog alone, so segment titles
        // already set on the incoming group are not carried over unless fetched again here.
        val responseGroup = ApiResponseGroup(apiResponseGroup.catalog)
        val segmentTitlesUrl = daoRegistry.tagDao.getSegmentTitle()?.assetsUrl
        return segmentTitlesUrl?.let {
            if (!appSettings.isSegmentTitlesEnabled()) {
                return Single.just(responseGroup)
            }
            videoApiClient.getSegmentTitles(it).map(DaoSegmentTitlesMapper(responseGroup))
                    .onErrorReturn { onSegmentTitlesError(responseGroup, it) }
        } ?: Single.just(responseGroup)
    }

    private fun onSegmentTitlesError(responseGroup: ApiResponseGroup, it: Throwable): ApiResponseGroup {
        Logger.log("Error thrown calling SegmentTitles API")
        return responseGroup
    }
}
