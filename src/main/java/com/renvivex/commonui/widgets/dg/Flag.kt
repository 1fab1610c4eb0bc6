/*
 * A text label styled as a small badge, whose background drawable is chosen from a numeric mode.
 * The constructor first applies fixed padding, font, size, color and centering. When it is
 * inflated with attributes, it then reads the mode attribute, defaulting to MODE_DEFAULT, and
 * assigns it, which sets the background through the mode setter. When it is created without
 * attributes, mode stays null and this class sets no background.
 */
package com.renvivex.commonui.widgets.dg

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.res.ColorIds
import app.res.DimenIds
import app.res.Drawables
import app.res.ItemIds
import app.res.StyleableIds

@SuppressLint("AppCompatCustomView")
class Flag(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    /**
     * Setting mode swaps the background: MODE_HOT, MODE_LIVE and MODE_WIN each have their own
     * drawable, and any other value, including MODE_DEFAULT, null or an unlisted number such as 4,
     * gets the default drawable.
     */
    var mode: Int? = null
        set(value) {
            background = when (value) {
                MODE_HOT -> ResourcesCompat.getDrawable(
                    resources,
                    Drawables.flagHotBackground,
                    null
                )
                MODE_LIVE -> ResourcesCompat.getDrawable(
                    resources,
                    Drawables.flagLiveBackground,
                    null
                )
                MODE_WIN -> ResourcesCompat.getDrawable(
                    resources,
                    Drawables.flagWinBackground,
                    null
                )
                else -> ResourcesCompat.getDrawable(
                    resources,
                    Drawables.flagDefaultBackground,
                    null
                )
            }
            // The field is stored after the background changes, so reading mode returns the last
            // assigned value even when it matched no case.
            field = value
        }

    /**
     * Runs before mode is read in init, so padding and text styling are applied whether or not
     * attributes were supplied.
     */
    private fun applyStyle() {
        includeFontPadding = false
        setPadding(
            resources.getDimensionPixelSize(DimenIds.flagPaddingHorizontal),
            resources.getDimensionPixelSize(DimenIds.flagPaddingVertical),
            resources.getDimensionPixelSize(DimenIds.flagPaddingHorizontal),
            resources.getDimensionPixelSize(DimenIds.flagPaddingVertical)
        )
        typeface = ResourcesCompat.getFont(context, ItemIds.boldFont)
        // The unit is pixels because getDimension already returns pixels, so the size is not
        // scaled for density a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenIds.flagTextSize))
        setTextColor(ResourcesCompat.getColor(resources, ColorIds.flagText, null))
        letterSpacing = 0f
        gravity = Gravity.CENTER
        // This tightens lines by 4 pixels; the multiplier of 1 keeps the font's own line
        // height.
        setLineSpacing(-4f, 1f)
    }

    /**
     * These values must equal the integers the Flag_mode attribute yields, because the setter
     * compares them directly.
     */
    companion object {
        const val MODE_HOT = 1
        const val MODE_DEFAULT = 2
        const val MODE_LIVE = 3
        const val MODE_WIN = 5
    }

    init {
        applyStyle()
        attrs?.let {
            val typedArray =
                this.context.obtainStyledAttributes(it, StyleableIds.Flag, 0, 0)
            mode = typedArray.getInt(StyleableIds.Flag_mode, MODE_DEFAULT)
            // The typed array is released once the mode has been read and must not be used after
            // this.
            typedArray.recycle()
        }
    }
}
