/*
 * Labels a DVR segment tile by how long ago it was published.
 */
package app.tiles.viewmodel

import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import app.support2.formatTimeAgo
import player.control.VideoFilter

class DvrSegmentViewModel(
    restrictionInfo: VideoFilter
) : RestrictableItemViewModel(restrictionInfo) {

    val segmentLabel: String
        get() {
            // A null item gives an empty label; the cast expects any item that is set to be a
            // DvrSegmentItem.
            val dvrSegmentItem = item as DvrSegmentItem? ?: return ""
            return formatTimeAgo(dvrSegmentItem.publishedDate)
        }
}
