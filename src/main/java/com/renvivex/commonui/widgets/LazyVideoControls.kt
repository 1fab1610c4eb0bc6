/*
 * Defers inflating the video controls ViewStub until a caller needs them, and keeps their state in
 * ObservableValue fields that exist before the view does. The first inflation fires the listener
 * set in init, which hands the new view to the registered controls listener and then calls refresh
 * on each state value. After inflation the stub reference is cleared, and setControlsVisible reads
 * that as "already inflated".
 */
package com.renvivex.commonui.widgets

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import app.res.ViewIds
import app.support2.ObservableValue

/**
 * Inflates the video player controls from their view stub on first use.
 */
internal class LazyVideoControls(
    parentViewGroup: ViewGroup
) {

    private var parentViewStub = parentViewGroup
        .findViewById<ViewStub>(ViewIds.video_controls_stub)

    /**
     * It is only invoked at inflation, so it must be set before the first call that inflates the
     * controls.
     */
    private var controlsListener: ((VideoPlayerControlsView) -> Unit)? = null

    private var controls: VideoPlayerControlsView? = null

    val shownState = ObservableValue<Boolean>(
        false
    )

    val playingState = ObservableValue<Boolean>(
        false
    )

    val enabledState = ObservableValue<Boolean>(
        true
    )

    val timeLabelState = ObservableValue<CharSequence>(
        ""
    )

    val positionMillis = ObservableValue<Long>(
        0L
    )

    val durationMillis = ObservableValue<Long>(
        0L
    )

    init {
        parentViewStub?.setOnInflateListener { stub, view ->
            onControlsInflated(stub, view)
        }
    }

    private fun onControlsInflated(stub: ViewStub, view: View) {
        // Set listener on controls.
        controlsListener?.invoke(view as VideoPlayerControlsView)

        shownState.refresh()
        playingState.refresh()
        playingState.refresh()
        enabledState.refresh()
        timeLabelState.refresh()
        positionMillis.refresh()
        durationMillis.refresh()
    }

    private fun inflateControls() {
        // Inflate stub into controls.
        parentViewStub?.let {
            // A ViewStub can be inflated only once, so clearing the reference makes later calls do
            // nothing.
            val view = it.inflate()
            controls = view as VideoPlayerControlsView
            parentViewStub = null
        }
    }

    /**
     * Inflates if needed and reports the controls' isSeeking flag, or false when there are no
     * controls.
     */
    val isControlsShowing: Boolean
        get() {
            if (controls == null) {
                inflateControls()
            }
            return controls?.isSeeking ?: false
        }

    /**
     * This does not inflate, and it is false until the controls exist.
     */
    val isControlsVisible: Boolean
        get() = controls?.visibility == View.VISIBLE

    fun resetControls() {
        if (controls == null) {
            inflateControls()
        }
        controls?.focusPlayPause()
    }

    fun setControlsAlpha(value: Float) {
        if (controls == null) {
            inflateControls()
        }
        controls?.alpha = value
    }

    fun setControlsListener(
        listener: ((VideoPlayerControlsView) -> Unit)?
    ) {
        this.controlsListener = listener
    }

    /**
     * The bitmap is dropped while the controls are not yet inflated.
     */
    fun setSeekThumbnail(bitmap: Bitmap?) {
        controls?.setSeekThumbnail(bitmap)
    }

    fun setControlsVisible(value: Boolean) {
        // Will not inflate if visibility value is false.
        if (!value && parentViewStub != null) {
            return
        }
        inflateControls()
        controls?.visibility = if(value) View.VISIBLE else View.GONE
    }

    fun updateControls() {
        if (controls == null) {
            inflateControls()
        }
        controls?.onPlayPauseClick()
    }
}
