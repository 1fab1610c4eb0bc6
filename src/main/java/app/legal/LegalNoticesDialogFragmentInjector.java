/*
 * Static setters write a DaoRegistry, an AnalyticsTracker and an AnalyticsProvider into
 * LegalNoticesDialogFragment, one field each. They can run in any order, and the class cannot be
 * instantiated.
 */
package app.legal;

import app.analytics.AnalyticsTracker;
import app.analytics2.AnalyticsProvider;
import app.cache.objectbox.DaoRegistry;
import com.renvivex.commonui.dialog.legal.LegalNoticesDialogFragment;

/**
 * Members injector for LegalNoticesDialogFragment: each method sets one injected member of the instance.
 */
public final class LegalNoticesDialogFragmentInjector {
    private LegalNoticesDialogFragmentInjector() {
    }

    public static void injectDaoRegistry(LegalNoticesDialogFragment instance, DaoRegistry value) {
        instance.daoRegistry = value;
    }

    public static void injectAnalyticsTracker(LegalNoticesDialogFragment instance, AnalyticsTracker value) {
        instance.analyticsTracker = value;
    }

    /**
     * Here the provider goes into a field named analyticsProvider, not privacy as in the home and
     * league tag injectors.
     */
    public static void injectAnalyticsProvider(LegalNoticesDialogFragment instance, AnalyticsProvider value) {
        instance.analyticsProvider = value;
    }
}
