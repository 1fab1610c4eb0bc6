/*
 * Exposes a TextView's text size in pixels as a Float property for animation.
 */
package app.anim

import android.util.Property
import android.util.TypedValue
import android.widget.TextView

class TextSizeProperty : Property<TextView, Float>(Float::class.java, "textSize") {
    override fun get(view: TextView): Float {
        return view.textSize
    }

    override
    fun set(view: TextView, newValue: Float) {
        // The getter returns pixels, so set uses the pixel unit to match. The value is cut to a
        // whole pixel: 14.8 becomes 14.0.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, newValue.toInt().toFloat())
        view.requestLayout()
    }
}
