/*
 * Holds one ServiceFactory and returns whatever it creates from a Context and a BuildInfo.
 * ProvideAnalyticsProviderFactory is given an instance of this module and calls it for each
 * request.
 */
package app.modules;

import android.content.Context;
import app.analytics2.AnalyticsProvider;
import app.build.BuildInfo;
import app.factory2.ServiceFactory;

/**
 * Provides the analytics provider through ServiceFactory.
 */
public final class AnalyticsModule {
    /**
     * Created once per module instance and reused for every provideAnalyticsProvider call on that
     * instance.
     */
    private final ServiceFactory serviceFactory = new ServiceFactory();

    public AnalyticsProvider provideAnalyticsProvider(Context context, BuildInfo buildInfo) {
        return serviceFactory.create(context, buildInfo);
    }
}
