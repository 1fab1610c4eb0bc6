/*
 * Extends ConstraintLayout so that an optional FocusHandler can steer focus, with nested layouts
 * of this type forming a chain. focusSearch asks this layout's handler first, then each enclosing
 * FocusingConstraintLayout, and falls back to the normal search only when none answers.
 * requestChildFocus first resets tracking in enclosing layouts that still hold focus. It then
 * passes the child and focused pair to the handler, which may consume the request. Tracking keeps
 * the identity hashes of the last pair and is reset by clearChildFocus.
 */
package com.renvivex.commonui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import androidx.constraintlayout.widget.ConstraintLayout

import app.navigation2.ViewTreeUtils

class FocusingConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * findNextFocus returns a view to override the search, or null to defer to outer layouts.
     * onChildFocusRequested returns true to stop a focus request from reaching the parent.
     */
    public interface FocusHandler {
        public fun findNextFocus(focused: View, direction: Int): View?

        public fun onChildFocusRequested(child: View, focused: View?): Boolean = false
    }

    private var focusHandler: FocusHandler? = null
    /**
     * Identity hashes of the last child and focused pair that was handled; a reset sets both to 0.
     */
    private var lastChildIdentity: Int = 0
    private var lastFocusedIdentity: Int = 0

    private fun resetFocusTracking() {
        lastChildIdentity = 0
        lastFocusedIdentity = 0
    }

    private fun findParentLayout(view: View): FocusingConstraintLayout? =
        ViewTreeUtils.findAncestor(FocusingConstraintLayout::class.java, view)

    private fun findFocusedAncestor(currentView: View): View? {
        val parentLayout: FocusingConstraintLayout? = findParentLayout(currentView)
        return if (parentLayout != null && !parentLayout.hasFocus()) findFocusedAncestor(parentLayout)
        else null
    }

    public fun setFocusHandler(handler: FocusHandler?) {
        this.focusHandler = handler
    }

    public override fun clearChildFocus(child: View) {
        // Forgetting the last pair means the next request for the same child consults the handler
        // again.
        resetFocusTracking()
        super.clearChildFocus(child)
    }

    public override fun focusSearch(focused: View, direction: Int): View? {
        // Search from innermost focus handler outward
        var nextFocus: View? = null
        // Climbs from this layout through enclosing FocusingConstraintLayouts, and the first
        // non-null handler answer wins, so inner handlers take precedence over outer ones.
        var currentLayout: FocusingConstraintLayout? = this
        while (currentLayout != null) {
            nextFocus = currentLayout.focusHandler?.findNextFocus(focused, direction)
            if (nextFocus != null) {
                break
            }
            currentLayout = findParentLayout(currentLayout)
        }

        return if (nextFocus == null) {
            super.focusSearch(focused, direction)?.let { superResult ->
                findFocusedAncestor(superResult) ?: superResult
            }
        } else if (nextFocus != this) {
            nextFocus
        } else {
            // A handler that names this layout itself gets null back, so the search ends here and
            // focus does not move to the container.
            null
        }
    }

    public override fun requestChildFocus(child: View, focused: View?) {
        // When focus enters from outside, find the ancestor holding focus. Then, starting at the
        // layout around the currently focused view, reset tracking in each enclosing
        // FocusingConstraintLayout that still has focus, stopping at the first that does not.
        if (!hasFocus()) {
            getParentWithFocus()?.let { parentWithFocus ->
                parentWithFocus.findFocus()?.let { currentFocus ->
                    var currentLayout: FocusingConstraintLayout? = findParentLayout(currentFocus)
                    while (currentLayout != null) {
                        if (currentLayout.hasFocus()) {
                            currentLayout.resetTracking()
                            currentLayout = findParentLayout(currentLayout)
                        } else {
                            currentLayout = null
                        }
                    }
                }
            }
        }

        handleChildFocus(child, focused)
    }

    private fun resetTracking() {
        resetFocusTracking()
    }

    private fun handleChildFocus(child: View, focused: View?) {
        val childId = System.identityHashCode(child)
        val focusedId = System.identityHashCode(focused)

        // The handler is only consulted when the child/focused pair changes
        if (lastChildIdentity != childId || lastFocusedIdentity != focusedId) {
            lastChildIdentity = childId
            lastFocusedIdentity = focusedId

            // A true result consumes the request, so super.requestChildFocus is skipped. A
            // repeated pair, such as the same child and focused view twice in a row, bypasses the
            // handler and always reaches super.
            focusHandler?.let { handler ->
                if (handler.onChildFocusRequested(child, focused)) {
                    return
                }
            }
        }

        super.requestChildFocus(child, focused)
    }

    /**
     * Starts at this view and climbs through ViewParents to the first ViewGroup with a focused
     * child, returning null if it reaches the root without finding one.
     */
    private fun getParentWithFocus(): ViewGroup? {
        var parent: ViewParent? = this
        while (parent != null) {
            if (parent is ViewGroup && parent.focusedChild != null) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }
}
