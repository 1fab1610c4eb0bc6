/*
 * A seek bar that routes its change callbacks through an internal listener, which speeds up key
 * seeking and then forwards each event to the caller's listener. D-pad left/right and media
 * rewind/fast-forward keys produce start and stop tracking calls. The tracking flag makes sure a
 * held key starts tracking only once. Every draw moves thumbnailHolder so it follows the thumb,
 * clamped inside the padded track.
 */
package com.renvivex.commonui.widgets.video

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

class PlayerSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {

    var thumbnailHolder: View? = null

    private var changeListener: SeekBar.OnSeekBarChangeListener? = null
    private val touchListener = SeekListener()

    private var tracking: Boolean = false

    // Raises the key progress increment each time the progress leaves the current window around the start position.
    private inner class SeekAccelerator {
        /**
         * For a start position p, the window starts at p±600 with a key step of 10. Example for
         * p=1000: the window is 400..1600. Progress 1610 widens it by 6000 to -5600..7600 and sets
         * the step to 100. Passing 7600 widens it by 60000 and sets the step to 1000. Once the
         * exponent is 3, it stops growing.
         */
        private val minExponent = 1.0
        private val base = 10.0
        private val scale = 60.0
        private var exponent: Double = 0.toDouble()
        private var lowerLimit: Int = 0
        private var upperLimit: Int = 0

        private fun computeIncrement(): Int {
            return (scale * Math.pow(base, exponent)).toInt()
        }

        private fun stepUp() {
            // Limits grow around the old limits, not around the current progress.
            if (exponent > 2) {
                return
            }
            exponent += 1
            val increment = computeIncrement()
            upperLimit += increment
            lowerLimit -= increment
            keyProgressIncrement = Math.pow(base, exponent).toInt()
        }

        private fun reset() {
            exponent = minExponent
            keyProgressIncrement = Math.pow(base, exponent).toInt()
            upperLimit = 0
            lowerLimit = 0
        }

        fun startAt(positionAsSeconds: Int) {
            reset()
            val increment = computeIncrement()
            upperLimit = positionAsSeconds + increment
            lowerLimit = positionAsSeconds - increment
        }

        fun stop() {
            reset()
        }

        fun onProgress(progressAsSeconds: Int) {
            if (progressAsSeconds > upperLimit || progressAsSeconds < lowerLimit) {
                stepUp()
            }
        }
    }

    private inner class SeekListener : SeekBar.OnSeekBarChangeListener {

        private val accelerator = SeekAccelerator()

        /**
         * While the bar is disabled, events are dropped and not forwarded.
         */
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (!isEnabled) {
                return
            }

            // Programmatic changes never widen the window.
            if (fromUser) {
                accelerator.onProgress(progress)
            }

            changeListener?.onProgressChanged(seekBar, progress, fromUser)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            if (!isEnabled) {
                return
            }

            // A null seekBar starts the window at 0.
            accelerator.startAt(seekBar?.progress ?: 0)

            changeListener?.onStartTrackingTouch(seekBar)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (!isEnabled) {
                return
            }

            accelerator.stop()

            changeListener?.onStopTrackingTouch(seekBar)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            // This runs before super, so starting tracking resets the step to 10 before super
            // moves the bar.
            handleSeekKeyDown(event)
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_UP) {
            // Stopping tracking resets the key step to 10.
            handleSeekKeyUp(event)
        }

        return super.onKeyUp(keyCode, event)
    }

    /**
     * Example: with leftEdge 100, a thumb centre of 50 and a thumbOffset of 16, the result is 134.
     * With no thumb, the offset is 0.
     */
    private fun computeThumbCenter(leftEdge: Float): Float {
        val bounds = thumb?.getBounds()
        val offset = bounds?.exactCenterX() ?: 0f

        return (leftEdge + offset) - thumbOffset
    }

    /**
     * SeekListener is installed only here, so the accelerator sees touch progress only after a
     * listener has been set.
     */
    override fun setOnSeekBarChangeListener(l: SeekBar.OnSeekBarChangeListener?) {
        changeListener = l
        super.setOnSeekBarChangeListener(touchListener)
    }

    private fun startTracking() {
        if (!tracking) {
            tracking = true
            touchListener.onStartTrackingTouch(this)
        }
    }

    private fun stopTracking() {
        if (tracking) {
            tracking = false
            touchListener.onStopTrackingTouch(this)
        }
    }

    private fun handleSeekKeyDown(event: KeyEvent?) {
        val keyCode = event?.keyCode
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
                keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            startTracking()
        }
    }

    private fun handleSeekKeyUp(event: KeyEvent?) {
        val keyCode = event?.keyCode
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
                keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            stopTracking()
        }
    }

    private fun positionThumbnailHolder() {
        val holder = thumbnailHolder ?: return

        val holderHalfSize = (holder.width / 2.0f)

        // These edges use the bar's own x, which is in its parent's coordinates, so holder.x lines
        // up only when the holder shares that parent.
        val leftEdge = x + paddingStart
        val center = computeThumbCenter(leftEdge)

        val rightEdge = (x + width) - paddingEnd
        val lastScrubEdge = rightEdge - holderHalfSize

        // Example: with edges 100..900 and a holder width of 200, a centre of 150 pins x to 100,
        // 850 pins it to 700, and 500 gives 400.
        val pinnedPos = if (center < leftEdge + holderHalfSize) {
            leftEdge
        } else if (center > lastScrubEdge) {
            rightEdge - holder.width
        } else {
            center - holderHalfSize
        }

        holder.x = pinnedPos
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        positionThumbnailHolder()
    }
}
