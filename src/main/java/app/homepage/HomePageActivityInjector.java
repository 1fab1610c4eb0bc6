/*
 * Holds one static setter that writes the AnalyticsTracker into HomePageActivity; the private
 * constructor leaves the class with no instances.
 */
package app.homepage;

import app.analytics.AnalyticsTracker;
import com.renvivex.commonui.homepage.HomePageActivity;

/**
 * Members injector for HomePageActivity: each method sets one injected member of the instance.
 */
public final class HomePageActivityInjector {
    private HomePageActivityInjector() {
    }

    public static void injectAnalyticsTracker(HomePageActivity instance, AnalyticsTracker value) {
        instance.analyticsTracker = value;
    }
}
