/*
 * Builds unstarted ObjectAnimators that bring a view property from an offset or zero to its
 * resting value, reading distances in pixels with getDimension and times in milliseconds with
 * getInteger. slideIn and shift set no duration, so they run for the animator's default unless the
 * caller sets one. Callers start or combine the results.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

/**
 * Entry animations for a view, each sized or timed by a dimension or integer resource.
 */
object FadeInAnimations {

    /** Slides the view up into place from the given distance below it. */
    fun slideIn(view: View, distanceRes: Int): Animator =
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.resources.getDimension(distanceRes), 0f)

    /** Moves the view sideways into place from the given distance. */
    fun shift(view: View, distanceRes: Int): Animator =
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.resources.getDimension(distanceRes), 0f)

    /** Fades the view in over the given duration in milliseconds. */
    fun fadeIn(view: View, durationRes: Int): Animator =
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
            // An integer resource of 250 gives a 250 ms fade.
            duration = view.resources.getInteger(durationRes).toLong()
        }

    /** Grows the view to full size after the given delay, over the given duration. */
    fun scale(view: View, delayRes: Int, durationRes: Int): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)
        ).apply {
            // Both axes share one animator, so they scale together around the view's pivot, which
            // is its center unless set otherwise.
            startDelay = view.resources.getInteger(delayRes).toLong()
            duration = view.resources.getInteger(durationRes).toLong()
        }
}
