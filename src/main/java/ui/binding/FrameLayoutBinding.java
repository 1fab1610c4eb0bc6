/*
 * Wraps a root FrameLayout view: bind rejects a null view with a NullPointerException whose
 * message is rootView, otherwise it casts the view, and getRoot returns that same view.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;

public final class FrameLayoutBinding {
    private final FrameLayout rootView;

    private FrameLayoutBinding(
            final FrameLayout rootView) {
        this.rootView = rootView;
    }

    public static FrameLayoutBinding bind(
            final View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a FrameLayout.
        return new FrameLayoutBinding((FrameLayout) rootView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
