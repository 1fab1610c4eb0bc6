/*
 * Keeps text bold, all-caps and letter-spaced: init sets the style, and both setTypeface overrides
 * drop the requested typeface and style, so later calls cannot replace DEFAULT_BOLD.
 */
package com.renvivex.commonui.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Text view that always renders bold, all-caps text with slight letter spacing. */
class ShortCodeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        typeface = Typeface.DEFAULT_BOLD
        isAllCaps = true
        letterSpacing = .05f
    }

    /**
     * tf is ignored, so the bold face set in init stays in force.
     */
    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(Typeface.DEFAULT_BOLD)
    }

    override fun setTypeface(tf: Typeface?, style: Int) {
        super.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD)
    }
}
