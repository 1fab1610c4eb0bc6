/*
 * Invoking it returns the controls ImageView, found by id within the given controls view.
 */
package com.renvivex.commonui.widgets

import android.widget.ImageView
import app.res.ViewIds

internal class ControlsImageLazy(private val controlsView: VideoPlayerControlsView) :
    () -> ImageView {
    override fun invoke(): ImageView {
        return controlsView.findViewById(ViewIds.controlsImage)
    }
}
