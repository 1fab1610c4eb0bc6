/*
 * Builds a ConstraintLayout that inflates its own layout, finds its child views lazily, and
 * exposes text, button and image setters for data binding or callers. Setting imageUrl sizes the
 * ResizeUri to the image view's current height, when known, and loads it with Glide. onDismiss
 * defaults to EmptyDismissAction, and dismiss() calls whatever callback is assigned, which the
 * deeplink dialog replaces with its own dismiss().
 */
package com.renvivex.commonui.dialog.deeplink

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.image2.ResizeUri
import app.res.LayoutIds2
import app.res.ViewIds

/**
 * Shows a deeplink's title, time, description and background image with an action button.
 */
class DeeplinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Runs before any lazy lookup below, so each lookup finds its child in this inflated
        // layout.
        inflate(context, LayoutIds2.deeplinkView, this)
    }

    /**
     * Looked up on first use and cached, so later calls skip findViewById.
     */
    private val titleView by lazy {
        findViewById<TextView>(ViewIds.title)
    }

    private val whenView by lazy {
        findViewById<TextView>(ViewIds.whenText)
    }

    private val descriptionView by lazy {
        findViewById<TextView>(ViewIds.description)
    }

    private val backgroundImage by lazy {
        findViewById<ImageView>(ViewIds.backgroundImage)
    }

    private val actionButton by lazy {
        findViewById<Button>(ViewIds.actionButton)
    }

    fun setDescription(text: CharSequence?) {
        descriptionView.text = text
    }

    fun getDescription(): CharSequence {
        return descriptionView.text
    }

    fun setTitle(text: CharSequence?) {
        titleView.text = text
    }

    fun getTitle(): CharSequence {
        return titleView.text
    }

    fun setWhenText(text: CharSequence?) {
        whenView.text = text
    }

    fun getWhenText(): CharSequence {
        return whenView.text
    }

    /**
     * @param listener The [View.OnClickListener] to use.
     */
    fun setOnButtonClickedListener(listener: View.OnClickListener) {
        actionButton.setOnClickListener(listener)
    }

    /**
     * Assigning null stores null and loads nothing, so any image already shown stays.
     */
    var imageUrl: ResizeUri? = null
        set(value) {
            field = value
            if (field != null) {
                val height = backgroundImage.height
                // The height is 0 before layout, so no height is set then. With a height of 480,
                // setHeight(480) runs before the URI is built.
                if (height > 0) {
                    field?.setHeight(height)
                }
                val imageUrl = field?.buildUri()
                // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on
                // disk.
                Glide
                    .with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(backgroundImage)
            }
        }

    /**
     * Stays a no-op until a caller assigns a real callback.
     */
    var onDismiss: () -> Unit = EmptyDismissAction

    /**
     * Calls whatever callback is currently assigned to onDismiss.
     */
    fun dismiss() = onDismiss()
}
