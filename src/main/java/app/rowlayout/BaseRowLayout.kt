/*
 * Implements the shared RowLayout behaviour on top of the three sizes and the scale factor that
 * each subclass supplies. The size setters copy one of the subclass's Size values into a view's
 * layout params. The thumbnail resize asks ImageUrls for a URL sized to the highlight size.
 * animateScale scales a tile between 1 and getScaleFactor() around its centre.
 */
package app.rowlayout

import android.content.res.Resources
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import app.image.ImageUrls
import app.res.StringResIds

/**
 * A base row layout to define treatments of various states of a row's tile
 */
abstract class BaseRowLayout(resources: Resources) : RowLayout {
    /**
     * Read once at construction; a thumbnail URL is resized only if it contains this marker.
     */
    private val thumbnailMarker: String = resources.getString(StringResIds.thumbnailMarker)
    private val animationDuration = 150L

    protected abstract fun getScaleFactor(): Float

    /**
     * A null, empty or marker-free URL is returned unchanged. Otherwise the marker is stripped
     * only if it ends the URL, and the highlight width and height are passed as resize params.
     */
    override fun resizeThumbnailUrl(thumbnailUrl: String?): String? {
        return if (!thumbnailUrl.isNullOrEmpty() && thumbnailUrl.contains(thumbnailMarker)) {
            ImageUrls.withResizeParams(thumbnailUrl.removeSuffix(thumbnailMarker),
                    getHighlightSize().width,
                    getHighlightSize().height)
        } else {
            thumbnailUrl
        }
    }

    /**
     * The view must already have layout params; only their width and height are changed here.
     */
    override fun applyHighlightSize(view: View) {
        val layoutParams = view.layoutParams
        layoutParams.width = getHighlightSize().width
        layoutParams.height = getHighlightSize().height
    }

    override fun applyDefaultSize(view: View) {
        val layoutParams = view.layoutParams
        layoutParams.width = getDefaultSize().width
        layoutParams.height = getDefaultSize().height
    }

    override fun applyCompactSize(view: View) {
        val layoutParams = view.layoutParams
        layoutParams.width = getCompactSize().width
        layoutParams.height = getCompactSize().height
    }

    /**
     * Expanding goes from 1 to getScaleFactor() and shrinking goes the reverse way; pivots of 0.5
     * of the view's own size keep its centre fixed.
     */
    override fun animateScale(shouldExpand: Boolean, view: View) {
        val initialScale = if (shouldExpand) 1f else getScaleFactor()
        val finalScale = if (shouldExpand) getScaleFactor() else 1f

        val scaleAnimation = ScaleAnimation(
                initialScale,
                finalScale,
                initialScale,
                finalScale,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f)

        // Keeps the end scale once the 150 ms animation finishes, so the tile does not snap back.
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = animationDuration
        view.startAnimation(scaleAnimation)
    }
}
