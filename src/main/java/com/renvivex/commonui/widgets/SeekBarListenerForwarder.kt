package com.renvivex.commonui.widgets

import android.widget.SeekBar

/** Forwards seek bar callbacks to a listener and shows the seek controls when tracking starts. */
class SeekBarListenerForwarder internal constructor(
    private val listener: SeekBar.OnSeekBarChangeListener?,
    private val view: VideoPlayerControlsView,
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        listener?.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Seek controls are shown before the listener is told, so the listener already sees the
        // seek state.
        view.showSeekControls()
        listener?.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        listener?.onStopTrackingTouch(seekBar)
    }
}
