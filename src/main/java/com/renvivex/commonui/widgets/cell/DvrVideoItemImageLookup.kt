/*
 * Returns the ImageView under ViewIds.thumbnailImage in a DvrVideoItemCell, searching the cell's
 * view tree on each call.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.ImageView
import app.res.ViewIds

internal class DvrVideoItemImageLookup(
    private val cell: DvrVideoItemCell
) : kotlin.jvm.functions.Function0<ImageView> {
    override fun invoke(): ImageView {
        return cell.findViewById(ViewIds.thumbnailImage)
    }
}
