/*
 * Two static setters write the fragment's viewModelFactory and analyticsTracker fields directly;
 * both have to run before the fragment first uses them.
 */
package app.upcoming;

import androidx.lifecycle.ViewModelProvider;
import app.analytics.AnalyticsTracker;
import com.renvivex.commonui.dialog.upcoming.UpcomingEventDialogFragment;

/**
 * Members injector for UpcomingEventDialogFragment: each method sets one injected member of the instance.
 */
public final class UpcomingEventDialogFragmentInjector {
    private UpcomingEventDialogFragmentInjector() {
    }

    /**
     * Takes the plain androidx ViewModelProvider.Factory type, so any implementation of it can be
     * injected.
     */
    public static void injectViewModelFactory(UpcomingEventDialogFragment instance, ViewModelProvider.Factory value) {
        instance.viewModelFactory = value;
    }

    public static void injectAnalyticsTracker(UpcomingEventDialogFragment instance, AnalyticsTracker value) {
        instance.analyticsTracker = value;
    }
}
