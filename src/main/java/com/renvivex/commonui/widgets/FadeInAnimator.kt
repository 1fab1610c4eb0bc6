/*
 * Fades one view to full opacity with a single reusable ObjectAnimator and makes the view visible
 * as the fade starts. Only the end value is given, so each run starts from the view's current
 * alpha.
 */
package com.renvivex.commonui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

internal class FadeInAnimator(
    private val view: View
) {

    private val alphaHolder = PropertyValuesHolder.ofFloat(
        View.ALPHA,
        1f
    )
    private val animator = ObjectAnimator.ofPropertyValuesHolder(
        view,
        alphaHolder
    )

    init {
        animator.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // This makes a GONE or INVISIBLE view show while its alpha rises.
                view.visibility = View.VISIBLE
            }
        })
    }

    fun cancelFade() {
        animator.cancel()
    }

    fun fadeIn(duration: Long) {
        // A fade already running is cancelled so that the new duration starts from the view's
        // alpha at this moment.
        animator.cancel()
        animator.setValues(alphaHolder)
        animator.setDuration(duration)
        animator.start()
    }
}
