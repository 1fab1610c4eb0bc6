/*
 * Static setters fill five injected fields of LeagueTagFragment, one per call. They share no state
 * and can run in any order, and the private constructor keeps the class without instances.
 */
package app.leaguetag;

import androidx.lifecycle.ViewModelProvider;
import app.analytics.AnalyticsTracker;
import app.analytics2.AnalyticsProvider;
import app.preferences.AppSettings;
import com.renvivex.commonui.tags.league.LeagueTagFragment;
import player.control.VideoFilter;

/**
 * Members injector for LeagueTagFragment: each method sets one injected member of the instance.
 */
public final class LeagueTagFragmentInjector {
    private LeagueTagFragmentInjector() {
    }

    public static void injectAnalyticsTracker(LeagueTagFragment instance, AnalyticsTracker value) {
        instance.analyticsTracker = value;
    }

    public static void injectViewModelFactory(LeagueTagFragment instance, ViewModelProvider.Factory value) {
        instance.viewModelFactory = value;
    }

    /**
     * The VideoFilter is stored in the field named restrictionInfo.
     */
    public static void injectVideoFilter(LeagueTagFragment instance, VideoFilter value) {
        instance.restrictionInfo = value;
    }

    public static void injectAppSettings(LeagueTagFragment instance, AppSettings value) {
        instance.appSettings = value;
    }

    /**
     * The AnalyticsProvider is stored in the field named privacy, the same field name
     * HomeFragmentInjector writes it to.
     */
    public static void injectAnalyticsProvider(LeagueTagFragment instance, AnalyticsProvider value) {
        instance.privacy = value;
    }
}
