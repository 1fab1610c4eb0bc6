/*
 * Fades the summary layout in and out, cancelling the opposite fade first so the two do not
 * overlap. The animators are built lazily, and building one inflates the summary stub.
 */
package com.renvivex.commonui.widgets

class SummaryStubController(summaryStubProxy: SummaryStubProxy) {
    companion object {
        private const val FADE_DURATION = 200L
    }

    private val showAnimatorLazy = lazy { FadeInAnimator(summaryStubProxy.constraintLayout) }
    private val showAnimator by showAnimatorLazy


    private val hideAnimatorLazy = lazy { FadeOutAnimator(summaryStubProxy.constraintLayout) }
    private val hideAnimator by hideAnimatorLazy


    fun showSummary(){
        hideAnimator.cancelFade()
        showAnimator.fadeIn(FADE_DURATION)

    }

    fun hideSummary(){
        showAnimator.cancelFade()
        hideAnimator.fadeOut(FADE_DURATION)
    }

}
