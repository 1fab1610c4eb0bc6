/*
 * A ConstraintLayout that inflates the upcoming-event layout into itself and exposes settable
 * properties, each of which pushes its value into one child view. Image properties load through
 * Glide. The background image is resized to the image view's width when that width is known. The
 * QR code request has a listener that hides the loading indicators once the image is ready. The
 * shortCode property switches between the code text and an ellipsis placeholder, and showShortCode
 * swaps the whole code group with the description. The constructor also renders the code
 * instructions as markdown, with bold parts styled.
 */
package com.renvivex.commonui.dialog.upcoming

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.style.MetricAffectingSpan
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.markdown.BoldElement
import app.markdown.MarkdownFormatter
import app.image2.ResizeUri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.renvivex.commonui.R
import text.TypefaceSpan

class UpcomingEventView constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Child lookups are lazy, so they resolve on first access, which is after init has inflated
     * the layout.
     */
    private val upcomingEventImage by lazy { findViewById<ImageView>(R.id.upcoming_event_image) }
    private val upcomingEventPlatformLogo by lazy { findViewById<ImageView>(R.id.upcoming_event_platform_logo) }
    private val upcomingEventMainLabel by lazy { findViewById<TextView>(R.id.upcoming_event_main_label) }
    private val upcomingEventWhenLabel by lazy { findViewById<TextView>(R.id.upcoming_event_when_label) }
    private val upcomingEventDescription by lazy { findViewById<TextView>(R.id.upcoming_event_description) }
    private val shortcodeGroup by lazy { findViewById<View>(R.id.shortcode_group) }
    private val code by lazy { findViewById<TextView>(R.id.code) }
    private val textEllipsis by lazy { findViewById<View>(R.id.text_ellipsis) }
    private val loadingText by lazy { findViewById<View>(R.id.loading_text) }
    private val loadingEllipsis by lazy { findViewById<View>(R.id.loading_ellipsis) }
    private val codeInstructions by lazy { findViewById<TextView>(R.id.code_instructions) }
    private val qrCode by lazy { findViewById<ImageView>(R.id.qr_code) }
    private val msg by lazy { findViewById<TextView>(R.id.msg) }

    private var qrCodeReady = false
    private var shortCodeReady = false

    /**
     * The dialog fragment replaces this default; until then, a dismiss request does nothing.
     */
    var onDismiss: () -> Unit = EmptyDismissAction

    /**
     * A blank value is stored but leaves the currently shown image unchanged.
     */
    var eventBackgroundImageUrl: String = ""
        set(value) {
            field = value
            if (value.isNotBlank()) {
                val resizedImage = ResizeUri(value)
                val width = upcomingEventImage.width
                // Before layout the width is 0, so the URI is built without a width; a set width
                // asks for an image at that size, for example 720.
                if (width > 0) {
                    resizedImage.setWidth(width)
                }
                Glide.with(context)
                    .load(resizedImage.buildUri())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(upcomingEventImage)
            }
        }
    var whereImageUrl: String = ""
        set(value) {
            field = value
            if (value.isNotBlank()) {
                Glide.with(context)
                    .load(field)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .disallowHardwareConfig()
                    .into(upcomingEventPlatformLogo)
            }
        }

    var whatText: CharSequence = ""
        set(value) {
            field = value
            upcomingEventMainLabel.text = value
        }
    var whenText: CharSequence = ""
        set(value) {
            field = value
            upcomingEventWhenLabel.text = value
        }
    var descriptionText: CharSequence = ""
        set(value) {
            field = value
            upcomingEventDescription.text = value
        }
    /**
     * The short-code group and the description are never visible together: true shows the group
     * and hides the description, and false does the reverse.
     */
    var showShortCode = false
        set(value) {
            field = value
            shortcodeGroup.visibility = if (value) View.VISIBLE else View.GONE
            upcomingEventDescription.visibility = if (value) View.GONE else View.VISIBLE
        }
    var shortCodeMessage: CharSequence = ""
        set(value) {
            msg.text = value
            field = value
        }
    var shortCode: String = ""
        set(value) {
            field = value
            code.text = value
            // A blank code, such as "" or spaces only, keeps the ellipsis placeholder visible and
            // hides the code text.
            setShortCodeReady(value.isNotBlank())
        }

    private fun setShortCodeReady(value: Boolean) {
        shortCodeReady = value
        textEllipsis.visibility = if (value) View.GONE else View.VISIBLE
        code.visibility = if (value) View.VISIBLE else View.GONE
    }

    var qrCodeUrl: String = ""
        set(value) {
            field = value
            // For a blank URL no request is made, so the loading indicators stay as they are.
            if (value.isNotBlank()) {
                Glide.with(context)
                    .load(field)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
                    .listener(qrCodeListener)
                    .into(qrCode)
            }
        }

    /**
     * true calls onDismiss, and false does nothing; dismissal is never undone.
     */
    fun setDismiss(dismiss: Boolean) {
        if(dismiss) onDismiss()
    }

    /**
     * Both methods return false, so Glide still sets the drawable on the target on success and its
     * normal error handling runs on failure. Only success marks the QR code as ready; a failure
     * leaves the loading indicators showing.
     */
    private val qrCodeListener = object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: com.bumptech.glide.request.target.Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ) = false.also { setQrCodeReady(true) }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<Drawable>,
                isFirstResource: Boolean
            ) = false
        }

    private fun setQrCodeReady(value: Boolean) {
        qrCodeReady = value
        // The loading ellipsis and the loading text are always shown or hidden together.
        loadingEllipsis.visibility = if (value) View.GONE else View.VISIBLE
        loadingText.visibility = if (value) View.GONE else View.VISIBLE
    }

    init {
        // Passing this as the root attaches the layout's children directly to this view, which is
        // what the lazy lookups search.
        inflate(context, R.layout.upcoming_event, this)
        val elementStyles = MarkdownFormatter.MarkdownElementStyles()
        // These spans are applied to bold markdown elements: a capital text appearance plus the
        // bold font.
        val spans = listOf<MetricAffectingSpan>(
            TextAppearanceSpan(
                context,
                R.style.Radio1_Theme_TextAppearance_Capital
            ),
            TypefaceSpan(ResourcesCompat.getFont(context, R.font.radio1_bold))
        )
        elementStyles.setElement(BoldElement(spans))
        val markdownFormatter = MarkdownFormatter(elementStyles)
        // The instructions are rendered once, at construction, and no property changes them
        // afterwards.
        codeInstructions.text = markdownFormatter.render(context.getString(R.string.code_instructions))

    }
}
