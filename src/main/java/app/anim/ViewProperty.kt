/*
 * Lets an animator drive a View's alpha: get reads view.alpha and set writes the new value
 * straight back.
 */
package app.anim

import android.util.Property
import android.view.View

/**
 * Animates a view's alpha.
 */
class ViewProperty : Property<View, Float>(Float::class.java, "alpha") {
    override fun get(view: View): Float {
        return view.alpha
    }

    override fun set(view: View, newValue: Float) {
        view.alpha = newValue
    }
}
