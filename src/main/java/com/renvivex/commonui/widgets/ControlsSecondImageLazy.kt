/*
 * Invoking it returns the second controls ImageView, looked up by id in the controls view.
 */
package com.renvivex.commonui.widgets

import android.widget.ImageView
import app.res.ViewIds

internal class ControlsSecondImageLazy(private val controlsView: VideoPlayerControlsView) :
    () -> ImageView {
    override fun invoke(): ImageView {
        return controlsView.findViewById(ViewIds.controlsSecondImage)
    }
}
