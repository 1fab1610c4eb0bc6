/*
 * Shows one small image per carousel page in a horizontal row aligned to the end, and marks the
 * image whose child index matches position as selected. Setting size or maxIndicators rebuilds the
 * row, while setting position only re-marks the selection. All three setters clamp negatives to 0
 * and ignore unchanged values.
 */
package com.renvivex.commonui.widgets.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.children
import androidx.core.view.isVisible
import app.res.DimenIds
import app.res.Drawables
import res.LayoutIds
import kotlin.math.abs
import kotlin.math.max

class CarouselPageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var size = 0
        set(value) {
            val newSize = max(0, value)
            if (field == newSize) {
                return
            }
            field = newSize
            updateIndicators()
        }

    var position = 0
        set(value) {
            val newPosition = max(0, value)
            if (field == newPosition) {
                return
            }
            field = newPosition
            updateSelection(newPosition)
        }

    var maxIndicators = 6
        set(value) {
            val newMax = max(0, value)
            if (field == newMax) {
                return
            }
            field = newMax
            updateIndicators()
        }

    init {
        inflate(context, LayoutIds.carouselPageIndicator, this)
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
    }

    private fun updateIndicators() {
        val currentChildCount = childCount
        // One page or none needs no indicator, so every child view is removed.
        if (size <= 1) {
            removeViews(0, currentChildCount)
            updateSelection(position)
            if (children.any()) {
                children.first().isVisible = size > 1
            }
            return
        }
        // Images are added or dropped at the front until the child count matches size. For
        // example, with 2 children and size 5, three images are added; with 5 children and size 3,
        // the first two are removed.
        val difference = size - currentChildCount
        if (difference > 0) {
            for (i in 0 until difference) {
                val child = AppCompatImageView(context).apply {
                    setImageResource(Drawables.pageIndicator)
                }
                val layoutParams = generateDefaultLayoutParams().apply {
                    marginStart = resources.getDimensionPixelSize(DimenIds.pageIndicatorMargin)
                    marginEnd = resources.getDimensionPixelSize(DimenIds.pageIndicatorMargin)
                }
                addView(child, 0, layoutParams)
            }
        } else if (difference < 0) {
            removeViews(0, abs(difference))
        }
        children.first().isVisible = true
        updateSelection(position)
    }

    /**
     * Views are matched by child index, so position must fall in 0 until childCount for any image
     * to be selected.
     */
    private fun updateSelection(selectedPosition: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == selectedPosition
        }
    }
}
