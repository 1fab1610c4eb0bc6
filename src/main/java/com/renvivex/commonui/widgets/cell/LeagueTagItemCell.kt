/*
 * A focusable tag showing a league logo next to its abbreviation text. Setting logoImageUrl
 * rewrites URLs that start with a configured prefix into a resized image URL at the logo
 * dimension. It then loads the result with Glide, or clears the image when the result is blank.
 * The abbreviation property reads and writes the button text directly and has no backing field.
 */
package com.renvivex.commonui.widgets.cell

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import app.image.ImageUrls
import app.res.DimenIds
import app.res.LayoutIds2
import app.res.StringResIds
import app.res.ViewIds

/**
 * Presentation showing a league's logo and abbreviation.
 */
internal class LeagueTagItemCell(context: Context, attributes: AttributeSet?): ConstraintLayout(context, attributes) {
  private val logoView by lazy { findViewById<ImageView>(ViewIds.leagueLogo) }
  private val leagueButtonView by lazy { findViewById<TextView>(ViewIds.leagueButton) }
  private val constraintSet = ConstraintSet()
  /**
   * Read once from resources when the view is constructed.
   */
  private val logoUrlPrefix: String = resources.getString(StringResIds.logoUrlPrefix)

  var logoImageUrl: String? = ""
    set(value) {
      // There is no equality guard, so every assignment starts a new load or clear.
      field = resolveLogoUrl(value)
      if (!field.isNullOrBlank()) {
        Glide.with(context)
                .load(field)
                .fitCenter()
                .into(logoView)
      } else {
        // Clearing drops any pending request and the earlier logo, so a blank URL leaves the image
        // empty.
        Glide.with(context).clear(logoView)
      }
    }

  var leagueAbbreviation: CharSequence?
    get() = leagueButtonView?.text
    set(value) {
      leagueButtonView.text = value
    }

  init {
    isFocusable = true
    isFocusableInTouchMode = true
    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    clipChildren = false

    inflate(context, LayoutIds2.leagueTagItemCell, this)
    constraintSet.clone(this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    (parent as ViewGroup?)?.clipChildren = false
  }

  private fun resolveLogoUrl(url: String?): String? {
    // Null, empty or non-prefixed URLs are returned unchanged. With the prefix, prefix + "x"
    // becomes withResizeParams("x", size, size).
    if (url.isNullOrEmpty() || !url.startsWith(logoUrlPrefix)) {
      return url
    }

    // The same dimension is passed as width and height, giving a square request.
    return ImageUrls.withResizeParams(url.removePrefix(logoUrlPrefix),
            resources.getDimensionPixelSize(DimenIds.leagueLogoSize),
            resources.getDimensionPixelSize(DimenIds.leagueLogoSize))
  }
}
