/*
 * Zero-argument function that returns the cell's highlightSpace view as a Space, searching the
 * hierarchy again on every call.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.Space
import app.res.ViewIds
import kotlin.jvm.internal.Lambda

internal class HighlightSpaceViewLookup(private val cell: ScoresHighlightVodItemCell) : Lambda<Space>(0), Function0<Space> {
    public override fun invoke(): Space {
        return cell.findViewById(ViewIds.highlightSpace)
    }
}
