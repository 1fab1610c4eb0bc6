/*
 * Zero-argument function that returns the cell's highlightSecondText view as a TextView, searching
 * the cell's hierarchy again on every call.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.TextView
import app.res.ViewIds
import kotlin.jvm.internal.Lambda

internal class HighlightSecondTextViewLookup(private val cell: ScoresHighlightVodItemCell) : Lambda<TextView>(0), Function0<TextView> {
    public override fun invoke(): TextView {
        return cell.findViewById(ViewIds.highlightSecondText)
    }
}
