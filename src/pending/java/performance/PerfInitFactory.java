package performance;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import da.g_2;

import kg.b_2;

/**
 * Builds a new PerformanceMonitor from seven providers.
 */
public final class PerfInitFactory implements uj.c_2<PerformanceMonitor> {

    private final dl.a_2<if_.c_2> configProvider;
    private final dl.a_2<b_2<com.google.firebase.remoteconfig.c_2>> remoteConfigProvider;
    private final dl.a_2<lg.d_2> settingsProvider;
    private final dl.a_2<b_2<g_2>> executorProvider;
    private final dl.a_2<RemoteConfigManager> remoteConfigManagerProvider;
    private final dl.a_2<com.google.firebase.perf.config.a_2> perfConfigProvider;
    private final dl.a_2<SessionManager> sessionManagerProvider;

    /**
     * Holds the providers and reads none of them until get is called.
     */
    public PerfInitFactory(
            dl.a_2<if_.c_2> configProvider,
            dl.a_2<b_2<com.google.firebase.remoteconfig.c_2>> remoteConfigProvider,
            dl.a_2<lg.d_2> settingsProvider,
            dl.a_2<b_2<g_2>> executorProvider,
            dl.a_2<RemoteConfigManager> remoteConfigManagerProvider,
            dl.a_2<com.google.firebase.perf.config.a_2> perfConfigProvider,
            dl.a_2<SessionManager> sessionManagerProvider) {
        this.configProvider = configProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.settingsProvider = settingsProvider;
        this.executorProvider = executorProvider;
        this.remoteConfigManagerProvider = remoteConfigManagerProvider;
        this.perfConfigProvider = perfConfigProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    /**
     * Static factory that does the same as the constructor.
     */
    public static PerfInitFactory create(
            dl.a_2<if_.c_2> configProvider,
            dl.a_2<b_2<com.google.firebase.remoteconfig.c_2>> remoteConfigProvider,
            dl.a_2<lg.d_2> settingsProvider,
            dl.a_2<b_2<g_2>> executorProvider,
            dl.a_2<RemoteConfigManager> remoteConfigManagerProvider,
            dl.a_2<com.google.firebase.perf.config.a_2> perfConfigProvider,
            dl.a_2<SessionManager> sessionManagerProvider) {
        return new PerfInitFactory(
                configProvider,
                remoteConfigProvider,
                settingsProvider,
                executorProvider,
                remoteConfigManagerProvider,
                perfConfigProvider,
                sessionManagerProvider);
    }

    /**
     * Passes the arguments to the monitor constructor in this exact order, so a change to that
     * order must be matched here.
     */
    public static PerformanceMonitor newInstance(
            if_.c_2 config,
            b_2<com.google.firebase.remoteconfig.c_2> remoteConfig,
            lg.d_2 settings,
            b_2<g_2> executor,
            RemoteConfigManager remoteConfigManager,
            com.google.firebase.perf.config.a_2 perfConfig,
            SessionManager sessionManager) {
        return new PerformanceMonitor(config, remoteConfig, settings, executor,
                remoteConfigManager, perfConfig, sessionManager);
    }

    /**
     * Reads every provider on each call and returns a fresh monitor each time, not a cached one.
     */
    @Override
    public PerformanceMonitor get() {
        return newInstance(
                configProvider.get(),
                remoteConfigProvider.get(),
                settingsProvider.get(),
                executorProvider.get(),
                remoteConfigManagerProvider.get(),
                perfConfigProvider.get(),
                sessionManagerProvider.get());
    }
}
