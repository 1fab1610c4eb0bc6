/*
 * Invoking it looks up the constraint Group of the controls view by its id.
 */
package com.renvivex.commonui.widgets

import androidx.constraintlayout.widget.Group
import app.res.ViewIds

internal class ControlsGroupLazy(private val controlsView: VideoPlayerControlsView) : () -> Group {
    override fun invoke(): Group {
        return controlsView.findViewById<Group>(ViewIds.controlsGroup)
    }

}
