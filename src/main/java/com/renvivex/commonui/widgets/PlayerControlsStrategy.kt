/*
 * Contract for a controls set: seek-bar callbacks plus position sync, refresh and release.
 */
package com.renvivex.commonui.widgets

import android.widget.SeekBar

interface PlayerControlsStrategy : SeekBar.OnSeekBarChangeListener {

    fun syncPosition()

    fun refreshControls()

    fun releaseControls()

}
