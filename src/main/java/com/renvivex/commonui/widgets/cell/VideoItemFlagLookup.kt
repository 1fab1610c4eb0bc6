/*
 * Returns the Flag view under ViewIds.flag in a VideoItemCell; used there as the flagView lazy
 * initializer.
 */
package com.renvivex.commonui.widgets.cell

import com.renvivex.commonui.widgets.dg.Flag
import app.res.ViewIds

internal class VideoItemFlagLookup(
    private val cell: VideoItemCell
) : () -> Flag {
    override fun invoke(): Flag {
        return cell.findViewById(ViewIds.flag)
    }
}
