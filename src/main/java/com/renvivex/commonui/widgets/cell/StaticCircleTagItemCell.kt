/*
 * Shows a circular tag from two stacked images, an unfocused one and a focused one, and focus
 * switches which image is visible while also showing a border. Both URL setters pass their input
 * through resizeImageUrl using the tag's logo size. When a URL is empty, the matching view gets a
 * placeholder drawable and defaultText is shown. defaultText is shared by both setters, so
 * whichever setter ran last decides whether it is visible.
 */
package com.renvivex.commonui.widgets.cell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.image.ImageUrls
import app.res.Drawables
import app.res.DimenIds
import app.res.LayoutIds2
import app.res.StringResIds
import app.res.ViewIds
import com.bumptech.glide.Glide

/** Static circular tag cell with focused/unfocused artwork states. */
class StaticCircleTagItemCell(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private val staticUnfocusedImageView by lazy { findViewById<ImageView>(ViewIds.staticUnfocusedImage) }
    private val staticFocusedImageView by lazy { findViewById<ImageView>(ViewIds.staticFocusedImage) }
    private val defaultText by lazy { findViewById<TextView>(ViewIds.defaultText) }
    private val border by lazy { findViewById<ImageView>(ViewIds.border) }

    private var logoUrl: String? = ""
    private var activeLogoUrl: String? = ""
    /**
     * Input URLs are checked for this resource token to find the point where resize parameters
     * should be inserted.
     */
    private val placeholderToken = resources.getString(StringResIds.imageResizeToken)

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        inflate(context, LayoutIds2.staticCircleTagItemCell, this)
        setOnFocusChangeListener { v, hasFocus ->
            border.visibility = if (hasFocus) View.VISIBLE else View.GONE

            if (hasFocus) {
                // INVISIBLE rather than GONE keeps the hidden image in the layout, so swapping
                // between the two images does not shift the cell's contents.
                staticUnfocusedImageView.visibility = View.INVISIBLE
                staticFocusedImageView.visibility = View.VISIBLE
            } else {
                staticUnfocusedImageView.visibility = View.VISIBLE
                staticFocusedImageView.visibility = View.INVISIBLE
            }
        }
    }

    var logoImageUrl: String?
        get() = logoUrl
        set(value) {
            val url = resizeImageUrl(value, resources.getDimensionPixelSize(DimenIds.staticCircleTagLogoSize))
            logoUrl = url

            if (url.isNullOrEmpty()) {
                defaultText.visibility = View.VISIBLE
                // The pending load is cleared first, so a late request cannot overwrite the
                // placeholder.
                Glide.with(context).clear(staticUnfocusedImageView)
                val drawable = ContextCompat.getDrawable(
                    staticFocusedImageView.context, Drawables.staticCircleTagPlaceholder
                )
                staticUnfocusedImageView.setImageDrawable(drawable)
            } else {
                defaultText.visibility = View.GONE
                // circleCrop makes the loaded logo match the tag's circular shape.
                Glide.with(context).load(logoUrl).circleCrop().into(staticUnfocusedImageView)
            }
        }

    var logoImageActiveUrl: String?
        get() = activeLogoUrl
        set(value) {
            // The same logo size is used as for the unfocused image, so both states ask for the
            // same square resize.
            val url = resizeImageUrl(value, resources.getDimensionPixelSize(DimenIds.staticCircleTagLogoSize))
            activeLogoUrl = url

            if (url.isNullOrEmpty()) {
                defaultText.visibility = View.VISIBLE
                Glide.with(context).clear(staticFocusedImageView)
                val drawable = ContextCompat.getDrawable(
                    staticFocusedImageView.context, Drawables.staticCircleTagFocusedPlaceholder
                )
                staticFocusedImageView.setImageDrawable(drawable)
            } else {
                defaultText.visibility = View.GONE
                Glide.with(context).load(activeLogoUrl).circleCrop().into(staticFocusedImageView)
            }
        }

    private fun resizeImageUrl(url: String?, imageSize: Int): String? {
        // Null, empty and token-free URLs are returned unchanged. Otherwise everything from the
        // token onward is removed: a URL of base, then the token, then a suffix is reduced to base
        // and then given square resize parameters of imageSize by imageSize.
        return if (url.isNullOrEmpty() || !url.contains(placeholderToken)) {
            url
        } else {
            val baseUrl = url.substringBefore(placeholderToken)
            ImageUrls.withResizeParams(baseUrl, imageSize, imageSize)
        }
    }
}
