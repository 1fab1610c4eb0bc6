/*
 * Looks up the thumbnail ImageView inside the controls view by id; each call repeats findViewById
 * instead of caching the result.
 */
package com.renvivex.commonui.widgets

import android.widget.ImageView
import app.res.ViewIds

// Thumbnail image view lookup.
internal class ThumbnailImageLazy(
    private val controls: VideoPlayerControlsView
) : () -> ImageView {

    override fun invoke(): ImageView {
        return controls.findViewById<ImageView>(
            ViewIds.thumbnail
        )
    }
}
