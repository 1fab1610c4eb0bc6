/*
 * A focusable tile with a thumbnail and a headline. rowLayoutType picks a RowLayout that sizes the
 * whole cell, the thumbnail cell and the focus cell, and hides the title for "oneacross". The
 * thumbnail setter rewrites the URL through the current layout, then loads a resize URI built at
 * that layout's highlight size. Because the size is read when thumbnail is assigned, setting
 * rowLayoutType first makes the image request match the chosen layout. Focus changes animate the
 * thumbnail cell's scale.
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
import com.bumptech.glide.Glide
import app.image2.ResizeUri
import app.res.LayoutIds2
import app.res.ViewIds
import app.rowlayout.RowLayout
import app.rowlayout.RowLayoutFactory

/**
 * Item presentation with a thumbnail and a headline.
 */
internal class NonPlayableItemCell(context: Context, attributes: AttributeSet?): LinearLayout(context, attributes) {
  private val thumbnailCell by lazy { findViewById<FrameLayout>(ViewIds.thumbnailCell) }
  private val focusCell by lazy { findViewById<FrameLayout>(ViewIds.focusCell) }
  private val thumbnailImage by lazy { findViewById<ImageView>(ViewIds.thumbnailImage) }
  private val cellTitle by lazy { findViewById<TextView>(ViewIds.cellTitle) }
  private val defaultRowLayoutType = "fiveacross"
  private var cellAdjuster: RowLayout = RowLayoutFactory.getLayout(defaultRowLayoutType, resources)
  /**
   * Any other layout name falls back to "fiveacross".
   */
  private val supportedLayoutTypes = setOf("fouracross", "oneacross", "fiveacross")

  var headline: String? = ""
    set(value) {
      if (field == value) return

      field = value
      cellTitle.text = field
    }

  var thumbnail: String? = ""
    set(value) {
      if (field == value) return

      field = value
      // The rewritten URL is what gets stored, so the guard above compares each incoming URL
      // against the rewritten form.
      field = cellAdjuster.resizeThumbnailUrl(field)
      // A resize:// URL is fetched at the thumbnail's size.
      val size = cellAdjuster.getHighlightSize()
      // A null URL becomes an empty string before the width and height are applied from the
      // highlight size.
      val resized = ResizeUri(field ?: "").apply { setWidth(size.width); setHeight(size.height) }
      // Clearing first cancels the earlier request and image before the new load starts.
      Glide.with(context).clear(thumbnailImage)
      Glide.with(context)
              .load(resized.buildUri())
              .centerCrop()
              .into(thumbnailImage)
    }

  var rowLayoutType: String? = defaultRowLayoutType
    set(value) {
      // Null becomes an empty string, which is unsupported, so it falls back to the default like
      // any unknown name.
      field = value ?: ""
      if (!supportedLayoutTypes.contains(field)) {
        field = defaultRowLayoutType
      }

      cellAdjuster = RowLayoutFactory.getLayout(field!!, resources)

      // The new layout's sizes are reapplied on every assignment, including a repeat of the same
      // type.
      applyLayout(field!!, cellAdjuster)
    }

  init {
    isFocusable = true
    isFocusableInTouchMode = true
    // Blocking descendants keeps focus on this cell, so onFocusChanged below fires for it.
    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    clipChildren = false

    // Inflation must come before the thumbnailCell access below, because each lazy lookup caches
    // its first result.
    inflate(context, LayoutIds2.nonPlayableItemCell, this)
    thumbnailCell.run {
      outlineProvider = ViewOutlineProvider.BACKGROUND
      clipToOutline = true
    }
    orientation = LinearLayout.VERTICAL
  }

  private fun applyLayout(layoutType: String, cellAdjuster: RowLayout) {
    // The cell gets the default size, the thumbnail cell the highlight size and the focus cell the
    // compact size.
    cellAdjuster.applyDefaultSize(this)
    cellAdjuster.applyHighlightSize(thumbnailCell)
    cellAdjuster.applyCompactSize(focusCell)

    // The title is hidden only for "oneacross"; every other type shows it.
    cellTitle.visibility = if ("oneacross" == layoutType) { View.GONE } else { View.VISIBLE }
  }

  /**
   * Turns off clipping on the parent too, so the scaled thumbnail can draw outside the cell's
   * bounds.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    (parent as ViewGroup?)?.clipChildren = false
  }

  override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    applyFocus(gainFocus)
  }

  /**
   * Gaining focus expands the thumbnail cell and losing focus shrinks it, using the current
   * layout.
   */
  private fun applyFocus(shouldExpand: Boolean) = cellAdjuster.animateScale(shouldExpand, thumbnailCell)
}
