/*
 * Lets an animator read and write a view's height in pixels as an Int property.
 */
package app.anim

import android.util.Property
import android.view.View

class HeightProperty : Property<View, Int>(Int::class.java, "height") {
    override fun get(view: View): Int {
        return view.height
    }

    override
    fun set(view: View, newValue: Int) {
        // Reads come from the laid-out height, but writes go to layout params, so a new value
        // shows only after the requested layout pass.
        view.layoutParams.height = newValue
        view.requestLayout()
    }
}
