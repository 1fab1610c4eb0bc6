/*
 * Animates the home screen toward the full-screen video layout: the frame and cover heights grow
 * to the current screen height, the rows fade in, and the overlay and poster fade out. Animators
 * are built at construction from views in rootView and played together in one AnimatorSet. start()
 * cancels any run, rebuilds the target values, hides the player, attaches a one-shot end listener
 * and starts the set. At the end the optional action runs, the player's layout params are set to
 * the screen size, the overlay is hidden and the footer is updated.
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

/**
 * A transition that reverses the changes done to HomeView when
 * showing video player. The transitioning is done off an AnimatorSet
 * that can be cancelled in the middle, while ensuring all the views are
 * set to their final states.
 *
 */
class VideoCollapseTransition(rootView: HomeView): BaseHomeTransition(rootView) {

    /**
     * The frame and cover both target screenSize.height, which is the activity's reported size or
     * else rootView's size. For example, a 1920x1080 screen gives 1080 for each.
     */
    private val heightAnimator = ObjectAnimator.ofPropertyValuesHolder(findFrameView(), createFrameHeightHolder())

    private val coverHeightAnimator = ObjectAnimator.ofPropertyValuesHolder(rootView.findViewById<View>(ViewIds.cover), createCoverHeightHolder())

    /**
     * Holds a single animator, for the rows view. It is kept as an array so it can be spread into
     * the set the same way as the fade-outs.
     */
    private val fadeInAnimators = listOf(findHeaderView()).map { view ->
        ObjectAnimator.ofPropertyValuesHolder(view, createFadeInHolder() )
    }.toTypedArray()

    private val fadeOutAnimators = listOf(
            findOverlayView(),
            findPosterImage()
    ).map { view ->
        ObjectAnimator.ofPropertyValuesHolder(view, createFadeOutHolder())
    }.toTypedArray()

    private val animatorSet = AnimatorSet().apply {
        playTogether(heightAnimator, coverHeightAnimator,*fadeInAnimators, *fadeOutAnimators)
    }

    override fun isRunning(): Boolean = animatorSet.isStarted || animatorSet.isRunning

    override fun cancel() {
        animatorSet.cancel()
    }

    private fun createCoverHeightHolder(): PropertyValuesHolder {
        // Read again on every reset, so a change in screen size between runs is picked up.
        return PropertyValuesHolder.ofInt(AnimatedProperties.heightProperty, screenSize.height)
    }

    private fun findVideoPlayer(): VideoPlayerView {
        return rootView.findViewById(ViewIds.videoPlayer)
    }

    private fun createFrameHeightHolder(): PropertyValuesHolder {
        return PropertyValuesHolder.ofInt(AnimatedProperties.heightProperty, screenSize.height)
    }

    private fun findFrameView(): View {
        return rootView.findViewById(ViewIds.frame)
    }

    private fun findPosterImage(): ImageView {
        return rootView.findViewById(ViewIds.poster)
    }

    private fun findOverlayView(): View {
        return rootView.findViewById(ViewIds.overlay)
    }

    private fun createFadeOutHolder(): PropertyValuesHolder {
        return PropertyValuesHolder.ofFloat(View.ALPHA, 0f)
    }

    private fun createFadeInHolder(): PropertyValuesHolder {
        return PropertyValuesHolder.ofFloat(View.ALPHA, 1f)
    }

    private fun findHeaderView(): View {
        return rootView.findViewById(ViewIds.rows)
    }

    /**
     * Configures the animators to their default values; this needs
     * to happen before starting the transition.
     */
    private fun resetAnimators() {
        heightAnimator.setValues(createFrameHeightHolder())
        heightAnimator.duration = 300L

        coverHeightAnimator.setValues(createCoverHeightHolder())
        coverHeightAnimator.duration = 300L

        fadeOutAnimators.forEach {
            it.duration = 300L
            it.setValues(createFadeOutHolder())
        }

        fadeInAnimators.forEach {
            it.duration = 300L
            it.setValues(createFadeInHolder())
        }
    }

    /**
     * Starts the collapse transition. Any existing transition
     * will get cancelled and the views will be reset to their
     * defaults.
     */
    fun start(action: (()->Unit)?) {
        // Cancel comes first so that an earlier run's listener fires its action and detaches
        // before the new listener is added.
        animatorSet.cancel()
        resetAnimators()

        animatorSet.addListener(object : AnimationEndListener() {
            override fun onTransitionEnd(animation: Animator?) {
                // The action runs before the player's layout params change and before the overlay
                // is hidden, so it still sees those views in their previous state.
                action?.invoke()
                // Width and height take the screen size read when the set ends, not when it
                // starts.
                val params = findVideoPlayer().layoutParams
                params.width = screenSize.width
                params.height = screenSize.height

                findOverlayView().visibility = View.GONE

                rootView.updateFooterVisibility()

                animatorSet.removeListener(this)
            }
        })


        // INVISIBLE rather than GONE keeps the player's place in the layout while it is hidden.
        // Its controls are also hidden and it loses focusability.
        findVideoPlayer().apply {
            visibility = View.INVISIBLE
            hideControls()
            isFocusable = false
        }
        // The rows must be visible before the set starts, or their fade-in to alpha 1 would not be
        // seen.
        findHeaderView().visibility = View.VISIBLE
        animatorSet.start()
    }

}
