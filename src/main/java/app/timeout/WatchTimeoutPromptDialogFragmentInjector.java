/*
 * Two static setters write a view-model factory and an analytics tracker straight into the dialog
 * fragment's fields. Both must run before the fragment uses either, and they can run in any order
 * because neither reads the other.
 */
package app.timeout;

import app.analytics.AnalyticsTracker;
import com.renvivex.commonui.dialog.timeout.WatchTimeoutPromptDialogFragment;
import viewmodel.ViewModelFactory;

/**
 * Members injector for WatchTimeoutPromptDialogFragment: each method sets one injected member of the instance.
 */
public final class WatchTimeoutPromptDialogFragmentInjector {
    private WatchTimeoutPromptDialogFragmentInjector() {
    }

    public static void injectViewModelFactory(WatchTimeoutPromptDialogFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }

    public static void injectAnalyticsTracker(WatchTimeoutPromptDialogFragment instance, AnalyticsTracker value) {
        instance.analyticsTracker = value;
    }
}
