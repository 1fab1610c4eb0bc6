/*
 * Zero-argument function that returns the cell's highlightSecondImage view as an ImageView,
 * searching the cell's hierarchy again on every call.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.ImageView
import app.res.ViewIds
import kotlin.jvm.internal.Lambda

internal class HighlightSecondImageViewLookup(private val cell: ScoresHighlightVodItemCell) : Lambda<ImageView>(0), Function0<ImageView> {
    public override fun invoke(): ImageView {
        return cell.findViewById(ViewIds.highlightSecondImage)
    }
}
