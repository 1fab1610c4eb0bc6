/*
 * Zero-argument function that returns the video cell's videoThumbnail view as an ImageView,
 * searching again on every call.
 */
package com.renvivex.commonui.widgets.cell

import android.widget.ImageView
import app.res.ViewIds
import kotlin.jvm.internal.Lambda

internal class VideoThumbnailViewLookup(private val cell: VideoItemCell) : Lambda<ImageView>(0), Function0<ImageView> {
    public override fun invoke(): ImageView {
        return cell.findViewById(ViewIds.videoThumbnail)
    }
}
