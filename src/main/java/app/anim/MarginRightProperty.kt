/*
 * Lets an animator read and write a view's right margin as an Int. Views whose layout params carry
 * no margins read as 0 and ignore writes.
 */
package app.anim

import android.util.Property
import android.view.View
import android.view.ViewGroup

class MarginRightProperty : Property<View, Int>(Int::class.java, "marginRight") {
    override fun get(view: View): Int {
        val layoutParams = view.layoutParams
        return if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams.rightMargin else 0
    }

    override
    fun set(view: View, newValue: Int) {
        val layoutParams = view.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.rightMargin = newValue
            // The layout request sits inside the branch, so a view without margin params gets no
            // layout pass on set.
            view.requestLayout()
        }
    }
}
