/*
 * A focusable tile for a recorded video that inflates its own layout and pushes each property
 * value (headline, age, layout type, playing state) straight into the matching child view. The
 * layout type picks a RowLayout from RowLayoutFactory. That RowLayout sizes the cell and its
 * thumbnail when the type is set, and animates the thumbnail cell's scale on every focus change.
 */
package com.renvivex.commonui.widgets.cell

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.LayoutIds2
import app.res.ViewIds
import app.rowlayout.RowLayout
import app.rowlayout.RowLayoutFactory
import com.renvivex.commonui.widgets.CheckableLinearLayout

/**
 * Presentation for interacting with recorded video content.
 */
internal class DvrVideoItemCell(context: Context, attributes: AttributeSet?) : CheckableLinearLayout(context, attributes) {
  private val thumbnailCell by lazy { findViewById<FrameLayout>(ViewIds.thumbnailCell) }
  private val thumbnailImage by lazy { findViewById<ImageView>(ViewIds.thumbnailImage) }
  private val cellTitle by lazy { findViewById<TextView>(ViewIds.cellTitle) }
  private val playingIndicator by lazy { findViewById<View>(ViewIds.playingIndicator) }

  /**
   * Only the three names in supportedLayoutTypes are accepted, and any other value falls back to
   * this default.
   */
  private val defaultRowLayoutType = "fiveacross"
  /**
   * Starts as the default layout so focus animation works even if rowLayoutType is never assigned.
   */
  private var cellAdjuster: RowLayout = RowLayoutFactory.getLayout(defaultRowLayoutType, resources)
  private val supportedLayoutTypes = setOf("fouracross", "oneacross", "fiveacross")

  var headline: String? = ""
    set(value) {
      // Skips the view update when the same text is assigned again.
      if (field == value) return

      field = value
      cellTitle.text = field
    }

  var age: String? = null
    set(value) {
      if (field == value) return

      field = value
      findViewById<TextView>(ViewIds.ageText).text = field
    }

  var rowLayoutType: String? = defaultRowLayoutType
    set(value) {
      // Null becomes an empty string, which is not a supported type, so null and an unknown name
      // such as "twoacross" both end up as "fiveacross".
      field = value ?: ""

      if (!supportedLayoutTypes.contains(field)) {
        field = defaultRowLayoutType
      }

      // There is no equality guard here, so even reassigning the same type fetches a fresh layout
      // and reapplies the sizes.
      cellAdjuster = RowLayoutFactory.getLayout(field!!, resources)
      cellAdjuster.applyHighlightSize(this)
      cellAdjuster.applyHighlightSize(thumbnailImage)
    }

  var playing = false
    set(value) {
      if (field == value) return

      field = value
      // GONE rather than INVISIBLE, so the hidden indicator takes up no space.
      playingIndicator.visibility = if (field) View.VISIBLE else View.GONE
    }

  init {
    isFocusable = true
    isFocusableInTouchMode = true
    // Blocking descendants keeps focus on the cell itself, so onFocusChanged below is where focus
    // is seen.
    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    clipChildren = false

    // Inflation must come before the thumbnailCell access below, because each lazy lookup caches
    // its first result.
    inflate(context, LayoutIds2.dvrVideoItemCell, this)
    thumbnailCell.run {
      // Clipping to the background outline makes the thumbnail follow the background's shape.
      outlineProvider = ViewOutlineProvider.BACKGROUND
      clipToOutline = true
    }
    orientation = LinearLayout.VERTICAL
  }

  /**
   * Disables clipping on the parent as well, so the scaled thumbnail can draw outside the cell;
   * the parent is only known once the view is attached.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    (parent as ViewGroup?)?.clipChildren = false
  }

  override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

    // Gaining focus expands the thumbnail cell and losing focus shrinks it, using whichever layout
    // is current.
    applyFocus(gainFocus)
  }

  private fun applyFocus(shouldExpand: Boolean) {
    cellAdjuster.animateScale(shouldExpand, thumbnailCell)
  }
}
