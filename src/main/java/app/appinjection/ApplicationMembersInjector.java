/*
 * Writes injected values straight into fields of a CbsSportsApplication instance; with only a
 * private constructor, the class is used through its static methods alone.
 */
package app.appinjection;

import app.analytics2.AnalyticsProvider;
import app.build.BuildInfo;
import appstart.StartupCallback;
import com.handmark.sportcaster.CbsSportsApplication;
import dagger.Lazy;
import storage.ObjectBoxHolder;

/**
 * Members injector for CbsSportsApplication: each method sets one injected member of the instance.
 */
public final class ApplicationMembersInjector {
    private ApplicationMembersInjector() {
    }

    /**
     * The StartupCallback is stored in the field named debugTools.
     */
    public static void injectStartupCallback(CbsSportsApplication instance, StartupCallback value) {
        instance.debugTools = value;
    }

    public static void injectObjectBox(CbsSportsApplication instance, Lazy<ObjectBoxHolder> value) {
        instance.objectBox = value;
    }

    public static void injectBuildInfo(CbsSportsApplication instance, BuildInfo value) {
        instance.buildInfo = value;
    }

    /**
     * The AnalyticsProvider is stored in the field named privacy.
     */
    public static void injectAnalyticsProvider(CbsSportsApplication instance, AnalyticsProvider value) {
        instance.privacy = value;
    }
}
