/*
 * Fades one view to transparent with a single reusable ObjectAnimator and sets the view GONE once
 * the fade ends. Only the end value is given, so each run starts from the view's current alpha.
 */
package com.renvivex.commonui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

internal class FadeOutAnimator(
    private val view: View
) {

    private val alphaHolder = PropertyValuesHolder.ofFloat(
        View.ALPHA,
        0f
    )
    private val animator = ObjectAnimator.ofPropertyValuesHolder(
        view,
        alphaHolder
    )

    init {
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Animator.cancel on a running fade also ends it, so cancelFade, or a restart in
                // fadeOut during a fade, sets the view GONE as well.
                view.visibility = View.GONE
            }
        })
    }

    fun cancelFade() {
        animator.cancel()
    }

    fun fadeOut(duration: Long) {
        animator.cancel()
        animator.setValues(alphaHolder)
        animator.setDuration(duration)
        animator.start()
    }
}
