/*
 * Shows a sport tag as a Lottie animation that plays while the cell has focus and rests on its
 * first frame otherwise. lottieFile chooses the source: blank clears the view, a value starting
 * with "http" loads from a URL, and any other value is passed to setAnimation as an asset name.
 */
package com.renvivex.commonui.widgets.cell

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.res.LayoutIds2
import app.res.ViewIds
import com.airbnb.lottie.LottieAnimationView
import kotlin.math.abs
import logging.Logger

/** Sport tag cell showing a Lottie animation that plays while the cell is focused. */
class SportTagItemCell(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private val lottieView: LottieAnimationView by lazy { findViewById<LottieAnimationView>(ViewIds.lottieView) }

    var lottieFile: String? = null
        set(value) {
            // The value is logged before the equality check, so repeated identical assignments are
            // logged too.
            Logger.log("Lottie file: $value")
            if (field == value) return
            field = value
            val lottieFile = field
            if (lottieFile.isNullOrEmpty() || lottieFile.isBlank()) {
                lottieView.clearAnimation()
                lottieView.cancelAnimation()
                lottieView.setImageDrawable(null)
            } else if (lottieFile.startsWith("http")) {
                lottieView.setAnimationFromUrl(lottieFile)
            } else {
                lottieView.setAnimation(lottieFile)
            }
        }

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        inflate(context, LayoutIds2.sportTagItemCell, this)
        setOnFocusChangeListener { v, hasFocus ->
            val lottieView = lottieView
            if (hasFocus) {
                // Taking the absolute value of the speed makes playback run forward even if the
                // speed was set negative.
                lottieView.speed = abs(lottieView.speed)
                lottieView.playAnimation()
            } else {
                lottieView.pauseAnimation()
                // Pausing and returning to frame 0 means the next focus starts the animation from
                // the beginning.
                lottieView.setFrame(0)
            }
        }
    }
}
