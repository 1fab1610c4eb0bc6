/*
 * Invoking it returns the controls TextView, looked up by id inside the controls view.
 */
package com.renvivex.commonui.widgets

import android.widget.TextView
import app.res.ViewIds

internal class ControlsTextLazy(private val controlsView: VideoPlayerControlsView) : () -> TextView {
    override fun invoke(): TextView {
        return controlsView.findViewById(ViewIds.controlsText)
    }
}
