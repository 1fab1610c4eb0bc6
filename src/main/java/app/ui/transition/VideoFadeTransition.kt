/*
 * Animates the home screen into full-screen video: the frame height goes to 0, the video player
 * grows to the screen width and height, and the overlay, rows and poster fade to transparent.
 * Animators are created at construction from views in rootView and combined in one AnimatorSet.
 * start() hides the footer at once and then runs the set. When the set ends or is cancelled, the
 * optional action runs, the overlay and rows become GONE, and the player takes focus.
 */
package app.ui.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.widget.ImageView
import app.anim.AnimatedProperties
import app.res.ViewIds
import com.renvivex.commonui.widgets.VideoPlayerView
import com.renvivex.commonui.widgets.home.HomeView

class VideoFadeTransition(rootView: HomeView): BaseHomeTransition(rootView) {

    /**
     * Collapses the frame to zero height while the player expands.
     */
    private val frameAnimator = ObjectAnimator.ofPropertyValuesHolder(findFrameView(), createZeroHeightHolder() )

    /**
     * Width and height are separate animators on the player, grouped so that one duration covers
     * both. Their targets come from screenSize, for example 1920 by 1080.
     */
    private val widthAnimator = ObjectAnimator.ofPropertyValuesHolder(findVideoPlayer(), createWidthHolder())
    private val heightAnimator = ObjectAnimator.ofPropertyValuesHolder(findVideoPlayer(), createHeightHolder())

    private val sizeAnimatorSet = AnimatorSet().apply {
        playTogether(widthAnimator, heightAnimator)
    }

    /**
     * Fading only lowers alpha. The overlay and rows are removed from the layout with GONE in the
     * end callback.
     */
    private val fadeAnimators = listOf(
            findOverlayView(),
            findHeaderView(),
            findPosterImage()
    ).map {
        ObjectAnimator.ofPropertyValuesHolder(it, createFadeOutHolder())
    }.toTypedArray()

    private val animatorSet= AnimatorSet().apply {
        playTogether(frameAnimator, sizeAnimatorSet, *fadeAnimators)
    }

    override fun isRunning(): Boolean = animatorSet.isStarted || animatorSet.isRunning


    override fun cancel() {
        animatorSet.cancel()
    }

    private fun findHeaderView(): View {
        return rootView.findViewById(ViewIds.rows)
    }

    private fun createFadeOutHolder(): PropertyValuesHolder {
        return PropertyValuesHolder.ofFloat(View.ALPHA, 0f)
    }

    private fun findOverlayView(): View {
        return rootView.findViewById(ViewIds.overlay)
    }

    private fun findFooterView(): View {
        return rootView.findViewById(ViewIds.footer)
    }

    private fun findPosterImage(): ImageView {
        return rootView.findViewById(ViewIds.poster)
    }
    private fun findFrameView(): View {
        return rootView.findViewById(ViewIds.frame)
    }

    private fun createZeroHeightHolder(): PropertyValuesHolder {
        return PropertyValuesHolder.ofInt(AnimatedProperties.heightProperty, 0)
    }

    private fun findVideoPlayer(): VideoPlayerView {
        return rootView.findViewById(ViewIds.videoPlayer)
    }

    private fun createHeightHolder(): PropertyValuesHolder {
        return PropertyValuesHolder.ofInt(AnimatedProperties.heightProperty, screenSize.height)
    }

    private fun createWidthHolder(): PropertyValuesHolder {
        return PropertyValuesHolder.ofInt(AnimatedProperties.widthProperty, screenSize.width)
    }


    /**
     * Configures the animators to their default values; this needs
     * to happen before starting the transition.
     */
    private fun resetAnimators() {
        // Holders are rebuilt so the player's target follows the current screenSize. Start values
        // are read from the views when the set starts.
        frameAnimator.setValues(createZeroHeightHolder() )
        frameAnimator.duration = 300L
        widthAnimator.setValues(createWidthHolder())
        heightAnimator.setValues(createHeightHolder())
        // The set's duration is applied to both player size animators.
        sizeAnimatorSet.duration = 300L
        fadeAnimators.forEach {
            it.duration = 300L
            it.setValues(createFadeOutHolder())
        }
    }

    /**
     * Starts the fade transition. Any existing transition
     * will get cancelled and the views will be reset to their
     * defaults.
     */
    fun start(action: (()->Unit)?) {
        // Cancelling first makes a previous run's listener deliver its action and detach. The new
        // listener is not attached yet, so this cancel does not trigger it.
        animatorSet.cancel()
        resetAnimators()

        animatorSet.addListener(object : AnimationEndListener() {
            override fun onTransitionEnd(animation: Animator?) {
                action?.invoke()

                findOverlayView().visibility = View.GONE
                findHeaderView().visibility = View.GONE

                // The player only becomes focusable at the end, so focus moves to it after the
                // fade rather than while the overlay and rows are still on screen.
                findVideoPlayer().apply {
                    isFocusable = true
                    requestFocus()

                }
                // Removing itself keeps this listener from firing on later runs of the same set.
                animatorSet.removeListener(this)
            }
        })
        // The footer is hidden at once instead of being animated.
        findFooterView().visibility = View.GONE
        animatorSet.start()
    }

}
