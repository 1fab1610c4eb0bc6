/*
 * Function object that looks up the controls container ViewGroup by id in the controls view on
 * every call.
 */
package com.renvivex.commonui.widgets

import android.view.ViewGroup
import app.res.ViewIds

internal class ControlsContainerLazy(private val controlsView: VideoPlayerControlsView) :
    () -> ViewGroup {
    override fun invoke(): ViewGroup {
        return controlsView.findViewById(ViewIds.controlsContainer)
    }
}
