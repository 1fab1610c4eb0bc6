/*
 * Holds direct references to the views of the web-page layout, without data binding. inflate
 * builds the layout, and bind looks up each child by ID in turn, failing with a
 * NullPointerException that names the first view it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class WebPageBinding {
    /**
     * The root view; bind also stores it as rootLayout, so both fields refer to the same view.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout contentLayout;

    public final TextView messageView;

    public final ConstraintLayout rootLayout;

    public final TextView titleView;

    public final WebView webView;

    private WebPageBinding(ConstraintLayout rootView, TextView titleView,
            ConstraintLayout contentLayout, ConstraintLayout rootLayout, TextView messageView,
            WebView webView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.messageView = messageView;
        this.webView = webView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static WebPageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added afterwards; with attachToParent true, a null
        // parent throws at addView.
        View root = inflater.inflate(LayoutIds.web_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebPageBinding bind(View rootView) {
        int id;
        // id always holds the ID of the lookup in progress, so after breaking out it names the
        // view that was missing.
        missingId: {
            id = ViewIds.web_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                id = ViewIds.web_content;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    // The root itself must be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                    id = ViewIds.web_message;
                    TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (messageView != null) {
                        id = ViewIds.web_view;
                        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                        if (webView != null) {
                            return new WebPageBinding(rootLayout, titleView, contentLayout,
                                rootLayout, messageView, webView);
                        }
                    }
                }
            }
            break missingId;
        }
        // Example: if web_title and web_content are found but web_message is not, id is still
        // web_message, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
