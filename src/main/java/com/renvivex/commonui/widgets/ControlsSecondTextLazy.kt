/*
 * Invoking it returns the second controls TextView, found by id within the controls view.
 */
package com.renvivex.commonui.widgets

import android.widget.TextView
import app.res.ViewIds

internal class ControlsSecondTextLazy(private val controlsView: VideoPlayerControlsView) :
    () -> TextView {
    override fun invoke(): TextView {
        return controlsView.findViewById(ViewIds.controlsSecondText)
    }
}
