/*
 * Animates the home screen back to its browsing layout: the frame grows to a dimension-resource
 * height, the cover shrinks to zero, the overlay, rows and poster fade to full alpha, and the
 * video player is resized to dimension-resource width and height. All animators are built once at
 * construction by looking views up in rootView, and they are grouped into one AnimatorSet that
 * start() reconfigures and runs. The caller passes start() an optional action, which runs once
 * when the set ends or is cancelled. cancel() and isRunning() act on that same set.
 */
package app.ui.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.widget.ImageView
import app.anim.AnimatedProperties
import app.res.DimenIds
import app.res.ViewIds
import com.renvivex.commonui.widgets.VideoPlayerView
import com.renvivex.commonui.widgets.home.HomeView
import com.renvivex.commonui.widgets.leanback.RowsView

/**
 * Transition that brings the rows of the HomeView back: the overlay,
 * rows and poster fade in while the video player is resized to its
 * preview size; the player is shown again when the transition ends.
 *
 */
class RowsRevealTransition(rootView: HomeView): BaseHomeTransition(rootView) {

    /**
     * Both player animators are created at construction, so the player view must already be in
     * rootView. They sit in their own set so that one duration call covers both.
     */
    private val widthAnimator = ObjectAnimator.ofPropertyValuesHolder(findVideoPlayer(), createWidthHolder())
    private val heightAnimator = ObjectAnimator.ofPropertyValuesHolder(findVideoPlayer(), createHeightHolder())
    private val sizeAnimatorSet = AnimatorSet().apply {
        playTogether(widthAnimator, heightAnimator)
    }

    private val frameAnimator = ObjectAnimator.ofPropertyValuesHolder(findFrameView(), createFrameSizeHolder() )
    /**
     * Drives the cover's height down to 0 while the frame grows to the frame-height dimension.
     */
    private val coverAnimator = ObjectAnimator.ofPropertyValuesHolder(findCoverView(), createZeroHeightHolder())

    private val fadeInAnimators = listOf(
            findOverlayView(),
            findRowsView(),
            findPosterImage()
    ).map {
        ObjectAnimator.ofPropertyValuesHolder(it, createFadeInHolder())
    }.toTypedArray()

    /**
     * Every animator plays together, so after resetAnimators() the whole transition lasts 300 ms.
     */
    private val animatorSet= AnimatorSet().apply {
        playTogether(frameAnimator,  coverAnimator, sizeAnimatorSet, *fadeInAnimators)
    }

    /**
     * isStarted also covers a set that has been started but has not begun running yet.
     */
    override fun isRunning(): Boolean = animatorSet.isStarted || animatorSet.isRunning

    override fun cancel() {
        animatorSet.cancel()
    }

    private fun createFadeInHolder(): PropertyValuesHolder {
        return PropertyValuesHolder.ofFloat(View.ALPHA, 1f)
    }

    private fun findOverlayView(): View {
        return rootView.findViewById(ViewIds.overlay)
    }


    private fun findPosterImage(): ImageView {
        return rootView.findViewById(ViewIds.poster)
    }

    private fun findRowsView(): RowsView {
        return rootView.findViewById(ViewIds.rows)
    }
    private fun findFrameView(): View {
        return rootView.findViewById(ViewIds.frame)
    }

    private fun createFrameSizeHolder(): PropertyValuesHolder {
        return PropertyValuesHolder.ofInt(AnimatedProperties.heightProperty, dimensionFor(DimenIds.frameHeight))
    }

    private fun findCoverView(): View {
        return rootView.findViewById(ViewIds.cover)
    }

    private fun createZeroHeightHolder(): PropertyValuesHolder {
        return PropertyValuesHolder.ofInt(AnimatedProperties.heightProperty, 0)
    }


    private fun dimensionFor(resourceId: Int) = rootView.resources.getDimensionPixelSize(resourceId)


    private fun findVideoPlayer(): VideoPlayerView {
        return rootView.findViewById(ViewIds.videoPlayer)
    }

    private fun createHeightHolder(): PropertyValuesHolder {
        return PropertyValuesHolder.ofInt(AnimatedProperties.heightProperty, dimensionFor(DimenIds.videoPlayerHeight))
    }
    private fun createWidthHolder(): PropertyValuesHolder {
        return PropertyValuesHolder.ofInt(AnimatedProperties.widthProperty, dimensionFor(DimenIds.videoPlayerWidth))
    }

    /**
     * Configures the animators to their default values; this needs
     * to happen before starting the transition.
     */
    private fun resetAnimators() {
        // Fresh holders re-read the target values. Each holder has only an end value, so the start
        // value is taken from the view's current property when the set starts, and a cancelled run
        // continues from where it stopped.
        frameAnimator.setValues(createFrameSizeHolder())
        frameAnimator.duration = 300L

        fadeInAnimators.forEach {
            it.duration = 300L
            it.setValues(createFadeInHolder())
        }

        coverAnimator.setValues(createZeroHeightHolder())
        coverAnimator.duration = 300L

        widthAnimator.setValues(createWidthHolder())
        heightAnimator.setValues(createHeightHolder())
        // Setting the duration on the set applies it to both size animators.
        sizeAnimatorSet.duration = 300L
    }

    /**
     * Starts the reveal transition. Any existing transition
     * will get cancelled and the views will be reset to their
     * defaults.
     */
    fun start(action: (()->Unit)?) {
        // Cancelling before the new listener is added makes any earlier listener run its action
        // and remove itself. The new listener is not attached yet, so this cancel does not fire
        // it.
        animatorSet.cancel()
        resetAnimators()

        // AnimationEndListener gives one callback even though a cancel is followed by an end
        // event.
        animatorSet.addListener(object : AnimationEndListener() {
            override fun onTransitionEnd(animation: Animator?) {
                findVideoPlayer().visibility= View.VISIBLE
                action?.invoke()
                // Removing itself keeps this action from running again on a later start or cancel.
                animatorSet.removeListener(this)

            }
        })

        // The player stays GONE for the whole animation and is only shown in the end callback,
        // before the action runs. Its size is still animated meanwhile.
        findVideoPlayer().apply {
            isFocusable= false
            visibility = View.GONE
        }
        findOverlayView().visibility= View.VISIBLE
        findRowsView().apply {
            visibility = View.VISIBLE
            // The rows selection goes back to the first row each time the rows are revealed.
            selectedPosition = 0
        }

        animatorSet.start()
    }

}
