/*
 * Returns the FrameLayout under ViewIds.focusCell; VideoItemCell uses it as the focusCell lazy
 * initializer.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.FrameLayout
import app.res.ViewIds

internal class VideoItemFocusCellLookup(
    private val cell: VideoItemCell
) : () -> FrameLayout {
    override fun invoke(): FrameLayout {
        return cell.findViewById(ViewIds.focusCell)
    }
}
