/*
 * Looks up the subtitle TextView inside the controls view by id; each call repeats findViewById
 * instead of caching the result.
 */
package com.renvivex.commonui.widgets

import android.widget.TextView
import app.res.ViewIds

// Subtitle text view lookup.
internal class SubtitleTextLazy(
    private val controls: VideoPlayerControlsView
) : () -> TextView {

    override fun invoke(): TextView {
        return controls.findViewById<TextView>(
            ViewIds.subtitle
        )
    }
}
