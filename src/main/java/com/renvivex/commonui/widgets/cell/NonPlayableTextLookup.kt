/*
 * Returns the TextView under ViewIds.cellText in a NonPlayableItemCell; each call repeats the
 * findViewById search.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.TextView
import app.res.ViewIds

internal class NonPlayableTextLookup(
    private val cell: NonPlayableItemCell
) : kotlin.jvm.functions.Function0<TextView> {
    override fun invoke(): TextView {
        return cell.findViewById(ViewIds.cellText)
    }
}
