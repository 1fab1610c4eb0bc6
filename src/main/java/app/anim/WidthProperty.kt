/*
 * Lets an animator read and write a view's width in pixels as an Int property.
 */
package app.anim

import android.util.Property
import android.view.View

class WidthProperty : Property<View, Int>(Int::class.java, "width") {
    override fun get(view: View): Int {
        return view.width
    }

    override
    fun set(view: View, newValue: Int) {
        // Reads come from the laid-out width, but writes go to layout params, so a new value shows
        // only after the requested layout pass.
        view.layoutParams.width = newValue
        view.requestLayout()
    }
}
