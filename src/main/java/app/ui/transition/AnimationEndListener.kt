package app.ui.transition

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * An abstract animator listener class that sends a single end notification:
 * either when the animation gets cancelled or, if it was not cancelled,
 * when it ends.
 *
 */
abstract class AnimationEndListener : AnimatorListenerAdapter() {
    /**
     * Set by a cancel so that the end callback Android sends right after a cancel does not fire
     * onTransitionEnd a second time.
     */
    private var cancelled = false
    abstract fun onTransitionEnd(animation: Animator?)
    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
        onTransitionEnd(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) {
            onTransitionEnd(animation)
        }
    }

}
