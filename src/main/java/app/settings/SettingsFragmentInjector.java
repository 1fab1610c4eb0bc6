/*
 * Static setters that write dependencies straight into SettingsFragment's fields; each assigns
 * exactly what it is given, with no checks, and the class has no instances.
 */
package app.settings;

import androidx.lifecycle.ViewModelProvider;
import app.analytics.AnalyticsTracker;
import app.analytics2.AnalyticsProvider;
import app.preferences.AppSettings;
import com.renvivex.commonui.settings.SettingsFragment;

/**
 * Members injector for SettingsFragment: each method sets one injected member of the instance.
 */
public final class SettingsFragmentInjector {
    /**
     * Private, so the class only serves as a holder of static setters.
     */
    private SettingsFragmentInjector() {
    }

    public static void injectAnalyticsTracker(SettingsFragment instance, AnalyticsTracker value) {
        instance.analyticsTracker = value;
    }

    public static void injectViewModelFactory(SettingsFragment instance, ViewModelProvider.Factory value) {
        instance.viewModelFactory = value;
    }

    public static void injectAppSettings(SettingsFragment instance, AppSettings value) {
        instance.appSettings = value;
    }

    /**
     * The AnalyticsProvider lands in the fragment's field named privacy, so the method name and
     * the field name differ.
     */
    public static void injectAnalyticsProvider(SettingsFragment instance, AnalyticsProvider value) {
        instance.privacy = value;
    }
}
