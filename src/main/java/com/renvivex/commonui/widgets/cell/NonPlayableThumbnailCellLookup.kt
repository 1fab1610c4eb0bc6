/*
 * Returns the FrameLayout under ViewIds.thumbnailCell in a NonPlayableItemCell, as a no-argument
 * function suited to lazy initializers.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.FrameLayout
import app.res.ViewIds

internal class NonPlayableThumbnailCellLookup(
    private val cell: NonPlayableItemCell
) : kotlin.jvm.functions.Function0<FrameLayout> {
    override fun invoke(): FrameLayout {
        return cell.findViewById(ViewIds.thumbnailCell)
    }
}
