/*
 * Writes the given tracker straight into the activity's analyticsTracker field; it must run before
 * the activity first uses the tracker, and a later call replaces the earlier value.
 */
package app.timeout;

import app.analytics.AnalyticsTracker;
import com.renvivex.commonui.dialog.timeout.VideoSuspendedActivity;

/**
 * Members injector for VideoSuspendedActivity: each method sets one injected member of the instance.
 */
public final class VideoSuspendedActivityInjector {
    private VideoSuspendedActivityInjector() {
    }

    public static void injectAnalyticsTracker(VideoSuspendedActivity instance, AnalyticsTracker value) {
        instance.analyticsTracker = value;
    }
}
