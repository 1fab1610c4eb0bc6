/*
 * Returns the ImageView under ViewIds.highlightBadge in a ScoresHighlightVodItemCell; each call
 * repeats the findViewById search.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.ImageView
import app.res.ViewIds

internal class ScoresHighlightBadgeLookup(
    private val cell: ScoresHighlightVodItemCell
) : kotlin.jvm.functions.Function0<ImageView> {
    override fun invoke(): ImageView {
        return cell.findViewById(ViewIds.highlightBadge)
    }
}
