/*
 * Invoking it finds the controls frame FrameLayout by id inside the given controls view.
 */
package com.renvivex.commonui.widgets

import android.widget.FrameLayout
import app.res.ViewIds

internal class ControlsFrameLazy(private val controlsView: VideoPlayerControlsView) :
    () -> FrameLayout {
    override fun invoke(): FrameLayout {
        return controlsView.findViewById(ViewIds.controlsFrame)
    }
}
