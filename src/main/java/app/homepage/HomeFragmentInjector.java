/*
 * Static setters write three dependencies straight into HomeFragment fields, one field per call;
 * they share no state, so they can run in any order, and the class has no instances.
 */
package app.homepage;

import app.analytics.AnalyticsTracker;
import app.analytics2.AnalyticsProvider;
import com.renvivex.commonui.homepage.HomeFragment;
import viewmodel.ViewModelFactory;

/**
 * Members injector for HomeFragment: each method sets one injected member of the instance.
 */
public final class HomeFragmentInjector {
    private HomeFragmentInjector() {
    }

    public static void injectViewModelFactory(HomeFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }

    public static void injectAnalyticsTracker(HomeFragment instance, AnalyticsTracker value) {
        instance.analyticsTracker = value;
    }

    /**
     * The AnalyticsProvider is stored in the field named privacy.
     */
    public static void injectAnalyticsProvider(HomeFragment instance, AnalyticsProvider value) {
        instance.privacy = value;
    }
}
