package com.renvivex.commonui.widgets

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Trace
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.res.Styleables

/**
 * Renders and triggers animations of [AnimatedVectorDrawableCompat]s and other [Animatable] drawables.
 *
 * Restarts the animation on visibility changes and window attachments.
 */
class AnimatedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * If this drawable is non-null, it will be shown in [startAnimation] after a short delay.
     */
    private var pendingDrawable: AnimatedVectorDrawableCompat? = null

    init {
        if (attrs != null) {
            // The attributes are read with no default style, and the array is recycled even when
            // no source attribute is present.
            context.obtainStyledAttributes(attrs, Styleables.AnimatedImageView, 0, 0)
                .apply {
                    if (hasValue(Styleables.vectorDrawableSrc)) {
                        val resId = getResourceId(Styleables.vectorDrawableSrc, 0)
                        // The drawable is only held here, not shown; the first startAnimation
                        // after attach or a visibility change shows it after a delay.
                        pendingDrawable = loadDrawable(resId)
                    }
                }.recycle()
        }
    }

    /** Loads the drawable and restarts it whenever it ends while this view is attached and shown. */
    private fun loadDrawable(resourceId: Int): AnimatedVectorDrawableCompat? =
        AnimatedVectorDrawableCompat.create(context, resourceId)?.also { animatedDrawable ->
            animatedDrawable.registerAnimationCallback(
                object : Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        super.onAnimationEnd(drawable)
                        // Without this check the drawable would keep restarting itself after the
                        // view is detached or hidden, looping forever.
                        if (isAttachedToWindow && isShown) {
                            animatedDrawable.start()
                        }
                    }
                },
            )
        }

    /**
     * Starts the animation if [pendingDrawable] is set, or if an [Animatable] exists and is not currently
     * running.
     */
    private fun startAnimation() {
        Trace.beginSection("AIV-startAnim")
        try {
            // The field is copied to a local and cleared before posting, so a second call before
            // the delay runs finds null and does not show the drawable twice.
            val pendingDrawable = pendingDrawable
            if (pendingDrawable != null) {
                this.pendingDrawable = null
                // The pending drawable is shown 250 ms later rather than at once; until then the
                // view keeps whatever image it already had.
                postDelayed({ showAndStart(this, pendingDrawable) }, 250)
            } else {
                val currentDrawable = drawable
                // A drawable that is already running is left alone, so repeated visibility
                // callbacks do not restart it from the beginning.
                if (currentDrawable is Animatable && !currentDrawable.isRunning) {
                    // Starting is posted instead of run inline, so it happens after the current
                    // attach or visibility callback has finished.
                    post {
                        startDrawable(currentDrawable)
                    }
                }
            }
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Shows the animation and begins to play it.
     */
    private fun showAndStart(view: AnimatedImageView, animatedDrawable: AnimatedVectorDrawableCompat?) {
        view.setImageDrawable(animatedDrawable)
        animatedDrawable?.start()
    }

    /**
     * Starts the given drawable.
     */
    private fun startDrawable(drawable: Drawable) {
        (drawable as Animatable).start()
    }

    /**
     * Stops the animation.
     */
    private fun stopAnimation() {
        Trace.beginSection("AIV-stopAnim")
        try {
            val currentDrawable = drawable
            // Only a running drawable is stopped; the stop is posted, so it runs after any start
            // posted earlier in the same frame.
            if (currentDrawable is Animatable && currentDrawable.isRunning) {
                post { stopDrawable(currentDrawable) }
            }
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Stops the given drawable.
     */
    private fun stopDrawable(drawable: Drawable) {
        (drawable as Animatable).stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view attached while hidden waits for onVisibilityChanged to start its animation.
        if (isShown) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        Trace.beginSection("AIV-visChanged")
        try {
            super.onVisibilityChanged(changedView, visibility)
            // isShown also takes ancestors into account, so a parent hiding stops the animation
            // even when this view stays visible.
            if (isShown) {
                startAnimation()
            } else {
                stopAnimation()
            }
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Sets a new animated vector drawable.
     */
    fun setAnimatedVectorDrawable(resourceId: Int) {
        val animatedDrawable = loadDrawable(resourceId)

        // This shows and starts the drawable at once, with no delay, and a pending drawable from
        // the layout is cleared so it cannot replace this one later.
        pendingDrawable = null
        setImageDrawable(animatedDrawable)
        animatedDrawable?.start()
    }
}
