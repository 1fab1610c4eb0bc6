/*
 * Plain view binding with no data-binding observers. It inflates or wraps the frameContainer
 * layout, whose root must be a ConstraintLayout, and exposes its layoutContainer FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds2;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class FrameContainerBinding {
    public final FrameLayout layoutContainer;
    private final ConstraintLayout rootView;

    private FrameContainerBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout) {
        this.rootView = constraintLayout;
        this.layoutContainer = frameLayout;
    }

    public static FrameContainerBinding bind(View view) {
        // Looks for layoutContainer below the given root. If it is absent, a NullPointerException
        // names the missing resource; a root that is not a ConstraintLayout fails the cast.
        FrameLayout findView = (FrameLayout) ViewBindings.findChildViewById(view, ViewIds.layoutContainer);
        if (findView != null) {
            return new FrameContainerBinding((ConstraintLayout) view, findView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.layoutContainer)));
    }

    public static FrameContainerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static FrameContainerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Always inflates unattached but with the parent, so layout params come from that parent;
        // attaching is done separately. z true requires a non-null viewGroup, because addView is
        // called on it.
        View inflate = layoutInflater.inflate(LayoutIds2.frameContainer, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
