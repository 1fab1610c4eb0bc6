/*
 * Static helpers that write graph-supplied values into fields of a CircleTagFragment; the private
 * constructor keeps the class from being instantiated.
 */
package app.circletag;

import androidx.lifecycle.ViewModelProvider;
import app.analytics.AnalyticsTracker;
import app.analytics2.AnalyticsProvider;
import app.analytics3.AnalyticsInfo;
import app.preferences.AppSettings;
import com.renvivex.commonui.tags.circle.CircleTagFragment;
import player.control.VideoFilter;

/**
 * Members injector for CircleTagFragment: each method sets one injected member of the instance.
 */
public final class CircleTagFragmentInjector {
    private CircleTagFragmentInjector() {
    }

    public static void injectAnalyticsTracker(CircleTagFragment instance, AnalyticsTracker value) {
        instance.analyticsTracker = value;
    }

    /**
     * Takes the androidx ViewModelProvider.Factory type itself, not the app's ViewModelFactory
     * that other injectors use.
     */
    public static void injectViewModelFactory(CircleTagFragment instance, ViewModelProvider.Factory value) {
        instance.viewModelFactory = value;
    }

    /**
     * The VideoFilter is stored in the field named restrictionInfo.
     */
    public static void injectVideoFilter(CircleTagFragment instance, VideoFilter value) {
        instance.restrictionInfo = value;
    }

    public static void injectAppSettings(CircleTagFragment instance, AppSettings value) {
        instance.appSettings = value;
    }

    public static void injectAnalyticsInfo(CircleTagFragment instance, AnalyticsInfo value) {
        instance.analyticsInfo = value;
    }

    /**
     * The AnalyticsProvider is stored in the field named privacy.
     */
    public static void injectAnalyticsProvider(CircleTagFragment instance, AnalyticsProvider value) {
        instance.privacy = value;
    }
}
