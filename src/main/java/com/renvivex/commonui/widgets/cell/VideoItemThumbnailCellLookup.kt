/*
 * Returns the FrameLayout under ViewIds.thumbnailCell; VideoItemCell uses it as the thumbnailCell
 * lazy initializer.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.FrameLayout
import app.res.ViewIds

internal class VideoItemThumbnailCellLookup(
    private val cell: VideoItemCell
) : () -> FrameLayout {
    override fun invoke(): FrameLayout {
        return cell.findViewById(ViewIds.thumbnailCell)
    }
}
