/*
 * Looks up the title TextView inside the controls view by id; each call repeats findViewById
 * instead of caching the result.
 */
package com.renvivex.commonui.widgets

import android.widget.TextView
import app.res.ViewIds

// Title text view lookup.
internal class TitleTextLazy(
    private val controls: VideoPlayerControlsView
) : () -> TextView {

    override fun invoke(): TextView {
        return controls.findViewById<TextView>(
            ViewIds.title
        )
    }
}
