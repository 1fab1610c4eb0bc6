/*
 * Returns the TextView under ViewIds.highlightText in a ScoresHighlightVodItemCell, looking it up
 * again on every invocation.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.TextView
import app.res.ViewIds

internal class ScoresHighlightTextLookup(
    private val cell: ScoresHighlightVodItemCell
) : kotlin.jvm.functions.Function0<TextView> {
    override fun invoke(): TextView {
        return cell.findViewById(ViewIds.highlightText)
    }
}
