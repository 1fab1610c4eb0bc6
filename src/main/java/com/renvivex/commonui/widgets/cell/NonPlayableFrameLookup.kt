/*
 * Returns the FrameLayout under ViewIds.focusCell in a NonPlayableItemCell; each call repeats the
 * findViewById search.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.FrameLayout
import app.res.ViewIds

internal class NonPlayableFrameLookup(
    private val cell: NonPlayableItemCell
) : kotlin.jvm.functions.Function0<FrameLayout> {
    override fun invoke(): FrameLayout {
        return cell.findViewById(ViewIds.focusCell)
    }
}
