/*
 * Returns the ImageView under ViewIds.thumbnailImage; VideoItemCell uses it as the thumbnailImage
 * lazy initializer.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.ImageView
import app.res.ViewIds

internal class VideoItemThumbnailImageLookup(
    private val cell: VideoItemCell
) : () -> ImageView {
    override fun invoke(): ImageView {
        return cell.findViewById(ViewIds.thumbnailImage)
    }
}
