/*
 * Zero-argument function that returns the cell's highlightRoot view as a plain View, searching the
 * hierarchy again on every call.
 */
package com.renvivex.commonui.widgets.cell

import android.view.View
import app.res.ViewIds
import kotlin.jvm.internal.Lambda

internal class HighlightRootViewLookup(private val cell: ScoresHighlightVodItemCell) : Lambda<View>(0), Function0<View> {
    public override fun invoke(): View {
        return cell.findViewById(ViewIds.highlightRoot)
    }
}
