/*
 * Zero-argument function that returns the video cell's videoDuration view as a TextView, searching
 * again on every call.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.TextView
import app.res.ViewIds
import kotlin.jvm.internal.Lambda

internal class VideoDurationViewLookup(private val cell: VideoItemCell) : Lambda<TextView>(0), Function0<TextView> {
    public override fun invoke(): TextView {
        return cell.findViewById(ViewIds.videoDuration)
    }
}
