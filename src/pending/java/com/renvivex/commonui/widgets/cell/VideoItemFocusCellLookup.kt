package com.renvivex.commonui.widgets.cell

import android.widget.FrameLayout
import app.res.ViewIds

/**
 * Resolves the focus frame by id for lazy init, after inflation.
 */
internal class VideoItemFocusCellLookup(
    private val cell: VideoItemCell
) : kotlin.jvm.functions.Function0<FrameLayout> {
    override fun invoke(): FrameLayout {
        return cell.findViewById(ViewIds.focusCell)
    }
}
