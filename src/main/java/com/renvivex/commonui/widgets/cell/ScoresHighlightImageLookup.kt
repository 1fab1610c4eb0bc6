/*
 * Returns the ImageView under ViewIds.highlightImage in a ScoresHighlightVodItemCell, as a
 * no-argument function suited to lazy initializers.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.ImageView
import app.res.ViewIds

internal class ScoresHighlightImageLookup(
    private val cell: ScoresHighlightVodItemCell
) : kotlin.jvm.functions.Function0<ImageView> {
    override fun invoke(): ImageView {
        return cell.findViewById(ViewIds.highlightImage)
    }
}
