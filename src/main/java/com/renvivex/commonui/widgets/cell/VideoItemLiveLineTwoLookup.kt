/*
 * Returns the TextView under ViewIds.liveLineTwo; VideoItemCell uses it as the liveLineTwo lazy
 * initializer.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.TextView
import app.res.ViewIds

internal class VideoItemLiveLineTwoLookup(
    private val cell: VideoItemCell
) : () -> TextView {
    override fun invoke(): TextView {
        return cell.findViewById(ViewIds.liveLineTwo)
    }
}
