/*
 * A centered button with a fixed background and text color that grows to 110% when it gains focus
 * and returns to 100% when it loses focus, each over 150 ms. Two setters adjust its compound
 * drawables: one sets the gap between drawable and text from a dimension resource, and the other
 * replaces only the start drawable while keeping the other three.
 */
package com.renvivex.commonui.widgets.dg

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.res.ColorIds
import app.res.Drawables

class SingleButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    init {
        gravity = Gravity.CENTER
        setBackgroundResource(Drawables.singleButtonBackground)
        setTextColor(ContextCompat.getColor(context, ColorIds.singleButtonText))
        // Clearing the state list animator removes any press or elevation animation from the
        // theme, so it cannot run alongside the focus scaling.
        stateListAnimator = null
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // In the layout editor the scale animation is skipped, but the focus change has already
        // been passed to super.
        if (isInEditMode) return
        if (gainFocus) {
            animate().setDuration(150).scaleX(1.1f).scaleY(1.1f).start()
        } else {
            animate().setDuration(150).scaleX(1f).scaleY(1f).start()
        }
    }

    fun setDrawablePaddingWithResource(@DimenRes dimenResourceId: Int?) {
        // A null resource id means no gap, 0 px.
        compoundDrawablePadding =
            if (dimenResourceId != null) resources.getDimensionPixelOffset(dimenResourceId) else 0
    }

    fun setStartDrawable(@DrawableRes resourceId: Int?) {
        // compoundDrawablesRelative is ordered start, top, end, bottom, so indices 1 to 3 keep the
        // top, end and bottom drawables unchanged. A null resourceId removes only the start
        // drawable.
        val currentCompoundDrawables = compoundDrawablesRelative
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (resourceId != null) ResourcesCompat.getDrawable(
                resources,
                resourceId,
                null
            ) else null,
            currentCompoundDrawables[1],
            currentCompoundDrawables[2],
            currentCompoundDrawables[3]
        )
    }
}
