/*
 * Zero-argument function that returns the video cell's videoRoot view as a plain View, searching
 * on every call.
 */
package com.renvivex.commonui.widgets.cell

import android.view.View
import app.res.ViewIds
import kotlin.jvm.internal.Lambda

internal class VideoRootViewLookup(private val cell: VideoItemCell) : Lambda<View>(0), Function0<View> {
    public override fun invoke(): View {
        return cell.findViewById(ViewIds.videoRoot)
    }
}
