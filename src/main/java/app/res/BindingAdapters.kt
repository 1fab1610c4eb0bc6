/*
 * Static data-binding adapters that load images through Glide, fade, show or hide views, drive
 * VideoPlayerView and HomeView states, and render markdown text. fadeView keeps each running
 * fade-out animator in a map keyed by view id, so a later fade-in on the same id can cancel it
 * before restoring full opacity. loadResizedImage rewrites the url through ImageUrls and then
 * hands it to loadImage.
 */
package app.res

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageUrls
import app.markdown.MarkdownFormatter
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.renvivex.commonui.widgets.VideoPlayerView
import com.renvivex.commonui.widgets.home.HomeView
import com.renvivex.commonui.widgets.home.HomeView.Mode
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestListener

object BindingAdapters {

    private val markdownRenderer = MarkdownFormatter()
    /**
     * Views that share an id share one entry, so a second fade-out replaces the stored animator.
     */
    private val fadeAnimators = ArrayMap<Int, Animator>()

    @JvmStatic fun loadImage(imageView: ImageView, url: String?) {
        Glide.with(imageView.context)
            .load(url ?: "")
            .format(DecodeFormat.DEFAULT)
            .into(imageView)
    }

    @JvmStatic fun fadeView(view: View, fadeOut: Boolean) {
        val id = view.id
        if(fadeOut) {
            val animator = AnimatorInflater.loadAnimator(view.context, android.R.animator.fade_out)
            animator.setTarget(view)

            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    // Both end and cancel drop the map entry and detach this listener, so a
                    // finished animator is neither kept nor cancelled later.
                    fadeAnimators.remove(id)
                    animator.removeListener(this)
                }

                override fun onAnimationEnd(animation: Animator) {
                    fadeAnimators.remove(id)
                    animator.removeListener(this)
                }
            })

            animator.start()
            fadeAnimators[id] = animator

        } else {

            val activeAnimator = fadeAnimators.get(id)
            if(activeAnimator != null) {
                // Cancelling fires onAnimationCancel and then onAnimationEnd, which removes the
                // map entry.
                activeAnimator.cancel()
            }

            // Alpha is reset even when no animator was running, since a completed fade-out leaves
            // the view transparent.
            view.alpha = 1f
        }
    }

    @JvmStatic fun focusView(view: View, requestFocus: Boolean) {
        if(requestFocus) view.requestFocus()
    }

    @JvmStatic fun setPlayerActive(view: VideoPlayerView, enable: Boolean) {
        if(enable) view.showCountdownViews() else view.hideCountdownViews()
    }

    @JvmStatic fun loadImageSized(imageView: ImageView, url: String?, overrideWidth: Float?, overrideHeight: Float?) {

        // Nothing is loaded, and the view is not cleared, until both sizes are known; toInt
        // truncates, so 120.7f becomes 120.
        if(overrideWidth == null || overrideHeight == null) return

        (Glide.with(imageView.context)
                .load(url)
                .override(overrideWidth.toInt(), overrideHeight.toInt())
                )
                .into(imageView)
    }

    @JvmStatic fun loadImageWithListener(imageView: ImageView, url: String?, listener: RequestListener<Drawable>?) {

        Glide.with(imageView.context)
                .load(url ?: "")
                .listener(listener)
                .into(imageView)
    }

    @JvmStatic fun loadResizedImage(imageView: ImageView, url: String?, width: Float?, height: Float?) {

        // A null url loads an empty string without resizing, and a null size becomes 0. If both
        // sizes are 0 or less the url loads unchanged; otherwise, for example width 300f with
        // height null, withResizeParams(url, 300, 0) builds it.
        val resizedUrl = if(url == null) "" else {
            val w = width?.toInt() ?: 0
            val h = height?.toInt() ?: 0

            if(w <= 0 && h <= 0) {
                loadImage(imageView, url)
                return
            } else {
                ImageUrls.withResizeParams(url, w, h)
            }
        }

        loadImage(imageView, resizedUrl)
    }

    @JvmStatic fun setHiddenWhen(view: View, value: Boolean?) {
        // Only true hides; INVISIBLE keeps the view's layout space, and null counts as false.
        view.visibility = if(value == true) View.INVISIBLE else View.VISIBLE
    }

    @JvmStatic fun setMarkdownText(textView: TextView,
                                text: String?,
                                markdownElementStyles: MarkdownFormatter.MarkdownElementStyles?) {
        // Without styles the raw text is shown, or an empty string for null; with styles, a null
        // text sets null.
        val rendered =
                if(markdownElementStyles == null) {
                    text ?: ""
                } else if(text != null) {
                    markdownRenderer.renderWith(text, markdownElementStyles)
                } else {
                    null
                }

        textView.text = rendered
    }

    @JvmStatic fun setVisibleWhen(view: View, value: Boolean?) {
        // Only true shows the view; false and null use GONE, which frees its layout space.
        view.visibility = if(value == true) View.VISIBLE else View.GONE
    }

    @JvmStatic fun shrinkVideoPlayer(view: VideoPlayerView, shrink: Boolean) {
        // False is ignored, so nothing here undoes a started shrink countdown.
        if(shrink) {
            view.startShrinkCountdown()
        }
    }

    @JvmStatic fun shrinkHome(view: HomeView, shrink: Boolean) {
        if(shrink) {
            view.restartVideo()
        }
    }

    @JvmStatic fun setHomeMode(view: HomeView, mode: Mode?) {
        // A null mode, or any mode not listed, leaves the view unchanged.
        when(mode) {
            Mode.START -> view.enterStartMode()
            Mode.BROWSE -> view.enterBrowseMode()
            Mode.FULLSCREEN_VIDEO -> view.enterFullscreenMode()
            else -> {}
        }
    }

    @JvmStatic fun setLottieListener(view: LottieAnimationView, listener: Animator.AnimatorListener?) {
        // Each binding call adds another listener, and earlier ones stay attached.
        view.addAnimatorListener(listener)
    }
}
