/*
 * Invoking it finds the PlayerSeekBar of the controls view by id, and every call repeats the
 * lookup.
 */
package com.renvivex.commonui.widgets

import com.renvivex.commonui.widgets.video.PlayerSeekBar
import app.res.ViewIds

internal class ControlsSeekBarLazy(private val controlsView: VideoPlayerControlsView) :
    () -> PlayerSeekBar {
    override fun invoke(): PlayerSeekBar {
        return controlsView.findViewById(ViewIds.controlsSeekBar)
    }
}
