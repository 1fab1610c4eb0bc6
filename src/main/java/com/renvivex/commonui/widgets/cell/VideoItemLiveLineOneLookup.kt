/*
 * Returns the TextView under ViewIds.liveLineOne; VideoItemCell uses it as the liveLineOne lazy
 * initializer.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.TextView
import app.res.ViewIds

internal class VideoItemLiveLineOneLookup(
    private val cell: VideoItemCell
) : () -> TextView {
    override fun invoke(): TextView {
        return cell.findViewById(ViewIds.liveLineOne)
    }
}
