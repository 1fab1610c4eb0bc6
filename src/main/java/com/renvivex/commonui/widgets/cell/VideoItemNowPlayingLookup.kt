/*
 * Returns the view under ViewIds.nowPlayingOverlay; VideoItemCell uses it as a lazy initializer.
 */
package com.renvivex.commonui.widgets.cell

import android.view.View
import app.res.ViewIds

internal class VideoItemNowPlayingLookup(
    private val cell: VideoItemCell
) : () -> View {
    override fun invoke(): View {
        return cell.findViewById(ViewIds.nowPlayingOverlay)
    }
}
