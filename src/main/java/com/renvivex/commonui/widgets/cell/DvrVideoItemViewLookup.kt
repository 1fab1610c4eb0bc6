/*
 * Returns the view under ViewIds.playingIcon in a DvrVideoItemCell as a plain View, keeping no
 * cached result.
 */
package com.renvivex.commonui.widgets.cell

import android.view.View
import app.res.ViewIds

internal class DvrVideoItemViewLookup(
    private val cell: DvrVideoItemCell
) : kotlin.jvm.functions.Function0<View> {
    override fun invoke(): View {
        return cell.findViewById(ViewIds.playingIcon)
    }
}
