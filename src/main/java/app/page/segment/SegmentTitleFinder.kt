/*
 * Maps possibly absent fetched segment titles to a SegmentTitle and always keeps the given assets
 * url.
 */
package app.page.segment

import com.renvivex.common.data.entities.page.SegmentTitle
import com.renvivex.common.dto.segmentTitles.SegmentTitles

/**
 * Builds the stored segment-title record: the version and poll frequency of the fetched segment
 * titles, and the assets url the catalog page names for them.
 */
object SegmentTitleFinder {

    /**
     * A null segmentTitles leaves updatedOn and frequency null, while assetsUrl is stored as given
     * in either case.
     */
    fun find(segmentTitles: SegmentTitles?, assetsUrl: String): SegmentTitle =
        SegmentTitle(updatedOn = segmentTitles?.updatedOn,
                frequency = segmentTitles?.frequency,
                assetsUrl = assetsUrl)
}
