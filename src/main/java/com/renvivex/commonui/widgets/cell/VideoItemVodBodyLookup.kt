/*
 * Returns the TextView under ViewIds.vodBody; VideoItemCell uses it as a lazy initializer.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.TextView
import app.res.ViewIds

internal class VideoItemVodBodyLookup(
    private val cell: VideoItemCell
) : () -> TextView {
    override fun invoke(): TextView {
        return cell.findViewById(ViewIds.vodBody)
    }
}
