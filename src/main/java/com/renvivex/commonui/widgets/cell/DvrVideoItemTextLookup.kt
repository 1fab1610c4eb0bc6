/*
 * Returns the TextView under ViewIds.cellText in a DvrVideoItemCell, looking it up again on every
 * invocation.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.TextView
import app.res.ViewIds

internal class DvrVideoItemTextLookup(
    private val cell: DvrVideoItemCell
) : kotlin.jvm.functions.Function0<TextView> {
    override fun invoke(): TextView {
        return cell.findViewById(ViewIds.cellText)
    }
}
