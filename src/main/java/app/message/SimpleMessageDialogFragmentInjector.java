/*
 * Writes one AnalyticsTracker into the fragment's analyticsTracker field by direct assignment. The
 * fragment must already exist, and this must run before any of its code reads that field.
 */
package app.message;

import app.analytics.AnalyticsTracker;
import com.renvivex.commonui.dialog.message.SimpleMessageDialogFragment;

/**
 * Members injector for SimpleMessageDialogFragment: each method sets one injected member of the instance.
 */
public final class SimpleMessageDialogFragmentInjector {
    private SimpleMessageDialogFragmentInjector() {
    }

    public static void injectAnalyticsTracker(SimpleMessageDialogFragment instance, AnalyticsTracker value) {
        instance.analyticsTracker = value;
    }
}
