/*
 * Zero-argument function that returns the cell's highlightFrame view as a FrameLayout, searching
 * the cell's hierarchy again on every call.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.FrameLayout
import app.res.ViewIds
import kotlin.jvm.internal.Lambda

internal class HighlightFrameViewLookup(private val cell: ScoresHighlightVodItemCell) : Lambda<FrameLayout>(0), Function0<FrameLayout> {
    public override fun invoke(): FrameLayout {
        return cell.findViewById(ViewIds.highlightFrame)
    }
}
