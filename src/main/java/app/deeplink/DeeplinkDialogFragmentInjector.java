/*
 * Static setters that place graph-supplied values into a DeeplinkDialogFragment's fields; the
 * private constructor prevents instances of this class.
 */
package app.deeplink;

import app.analytics.AnalyticsTracker;
import app.preferences.AppSettings;
import app.support2.ResourceRepository;
import com.renvivex.commonui.dialog.deeplink.DeeplinkDialogFragment;

/**
 * Members injector for DeeplinkDialogFragment: each method sets one injected member of the instance.
 */
public final class DeeplinkDialogFragmentInjector {
    private DeeplinkDialogFragmentInjector() {
    }

    /**
     * Despite the method's name, this stores a ResourceRepository in the field named
     * resourceRepository.
     */
    public static void injectDataRepository(DeeplinkDialogFragment instance, ResourceRepository value) {
        instance.resourceRepository = value;
    }

    public static void injectAppSettings(DeeplinkDialogFragment instance, AppSettings value) {
        instance.appSettings = value;
    }

    public static void injectAnalyticsTracker(DeeplinkDialogFragment instance, AnalyticsTracker value) {
        instance.analyticsTracker = value;
    }
}
