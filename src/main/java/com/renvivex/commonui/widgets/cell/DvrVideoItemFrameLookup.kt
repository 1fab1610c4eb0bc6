/*
 * Returns the FrameLayout found under ViewIds.thumbnailCell in a DvrVideoItemCell, as a
 * no-argument function suited to lazy initializers.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.FrameLayout
import app.res.ViewIds

internal class DvrVideoItemFrameLookup(
    private val cell: DvrVideoItemCell
) : kotlin.jvm.functions.Function0<FrameLayout> {
    override fun invoke(): FrameLayout {
        return cell.findViewById(ViewIds.thumbnailCell)
    }
}
