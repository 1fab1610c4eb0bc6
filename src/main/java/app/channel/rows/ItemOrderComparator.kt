/*
 * Orders content items so that every non-DvrSegmentItem comes before any DvrSegmentItem, then by
 * ascending sortOrder within each group.
 */
package app.channel.rows

import app.video.model.ContentItemBase
import com.renvivex.common.data.entities.page.items.DvrSegmentItem

internal class ItemOrderComparator : Comparator<ContentItemBase> {
    override fun compare(o1: ContentItemBase, o2: ContentItemBase): Int {
        val d1 = o1 is DvrSegmentItem
        when {
            !d1 && o2 is DvrSegmentItem -> return -1
            d1 && o2 !is DvrSegmentItem -> return 1
        }
        // For example, sortOrder 2 against 5 gives -3, so the first item sorts earlier.
        return (o1.sortOrder() - o2.sortOrder())
    }
}
