/*
 * Builds, on first use, one AnimatorSet over the seconds views held by a MetadataStub and runs it
 * for a length the caller picks. Each startCountdown first rewrites the minutes and seconds labels
 * and places every child with a right margin. It then cancels the shared set, sets its duration
 * and starts it again, so each call replaces the previous run.
 */
package com.renvivex.commonui.widgets

import android.animation.AnimatorSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import animation.FadeInAnimations
import app.res.DimenIds
import app.res.StringResIds
import java.util.Locale

internal class CountdownController(
    private val countdownStubProxy: MetadataStub
) {

    /**
     * Built once, on the first read of animator, and it keeps the view references taken at that
     * moment, so the stub's views must exist before the first startCountdown.
     */
    private val countdownAnimator = lazy {
        val secondsLabel = countdownStubProxy.getSecondaryView()
        val secondsWrapper = countdownStubProxy.layout
        val secondsCount = countdownStubProxy.getPrimaryView()
        val secondsAnimator = AnimatorSet()

        secondsAnimator.playTogether(
            FadeInAnimations.slideIn(
                secondsLabel,
                DimenIds.countdown_label_slide
            ),
            FadeInAnimations.shift(
                secondsCount,
                DimenIds.countdown_count_shift
            ),
            FadeInAnimations.shift(
                secondsWrapper,
                DimenIds.countdown_wrapper_shift
            ),
            FadeInAnimations.fadeIn(
                secondsLabel,
                DimenIds.countdown_fade_in
            ),
            FadeInAnimations.fadeIn(
                secondsCount,
                DimenIds.countdown_fade_in
            ),
            FadeInAnimations.scale(
                secondsWrapper,
                DimenIds.countdown_scale_delay,
                DimenIds.countdown_scale_duration
            )
        )
        secondsAnimator
    }

    /**
     * Every read goes through the lazy, so the first read inside startCountdown is what builds the
     * set.
     */
    private val animator
        get() = countdownAnimator.value

    // Sets the right margin so the view sits in the middle of the parent's width.
    private fun centerView(view: View, parentWidth: Int) {
        val params = view.layoutParams

        // Layout params without margins are left as they are, and the view keeps its position.
        if (params is ViewGroup.MarginLayoutParams) {
            val contentWidth = view.measuredWidth

            // Example: parent 300 and content 100 give a margin of 100, and under the wrapper's
            // right gravity the view spans 100..200. A view that has not been measured counts as
            // width 0, which gives half the parent.
            val newMargin = (parentWidth - contentWidth) / 2
            params.rightMargin = newMargin

            // Assigning the params again requests a new layout, so the new margin takes effect.
            view.layoutParams = params
        }
    }

    private fun updateLabels() {
        countdownStubProxy.apply {
            val secondsWrapper = layout
            val secondsLabel = getSecondaryView()
            val minutesLabel = getTertiaryView()
            val secondsCount = getPrimaryView()

            minutesLabel.text = minutesLabel.resources.getString(StringResIds.countdown_minutes).uppercase(Locale.ENGLISH)
            // The minutes label gets its text but stays GONE; it is still given a margin below.
            minutesLabel.visibility = View.GONE

            // Right gravity is what lets the right margins from centerView center the children.
            secondsWrapper.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL

            secondsLabel.text = secondsLabel.resources.getString(StringResIds.countdown_seconds).uppercase(Locale.ENGLISH)
            // This uses the wrapper's current width, which is 0 until the wrapper has been laid
            // out.
            centerView(secondsLabel, secondsWrapper.width)
            centerView(minutesLabel, secondsWrapper.width)
            centerView(secondsCount, secondsWrapper.width)
        }
    }

    /**
     * Starts a countdown based on the provided duration.
     *
     * @param duration the duration to count down in milliseconds
     */
    fun startCountdown(duration: Long) {
        // Make sure labels have the correct text.
        updateLabels()

        // Cancelling first stops a run in progress, so the new duration and start apply to a fresh
        // run. AnimatorSet.setDuration applies the length to every child animation.
        animator.cancel()
        animator.duration = duration
        animator.start()
    }
}
