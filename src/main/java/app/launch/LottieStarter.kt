/*
 * Plays the given Lottie animation only when shouldStart is true; otherwise the view is left
 * untouched.
 */
@file:JvmName("LottieStarter")

package app.launch

import com.airbnb.lottie.LottieAnimationView

/**
 * Animation starter.
 */
fun startIfNeeded(view: LottieAnimationView, shouldStart: Boolean) {
    if (shouldStart) {
        view.playAnimation()
    }
}
