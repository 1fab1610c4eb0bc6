/*
 * A Dagger factory that builds PerformanceMonitor objects from seven injected providers. create
 * and the constructor only store the providers, so nothing is resolved until get runs. Each get
 * call pulls a fresh value from every provider and passes the values to newInstance, which calls
 * the PerformanceMonitor constructor directly. As a result, every call to get constructs a new
 * monitor.
 */
package performance;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import com.google.android.datatransport.TransportFactory;

import kg.b_2;

public final class PerfInitFactory implements dagger.internal.Factory<PerformanceMonitor> {

    /**
     * The fields keep the constructor's argument order, which is also the order in which get
     * passes them to newInstance.
     */
    private final javax.inject.Provider<if_.c_2> configProvider;
    private final javax.inject.Provider<b_2<com.google.firebase.remoteconfig.c_2>> remoteConfigProvider;
    private final javax.inject.Provider<lg.d_2> settingsProvider;
    private final javax.inject.Provider<b_2<TransportFactory>> executorProvider;
    private final javax.inject.Provider<RemoteConfigManager> remoteConfigManagerProvider;
    private final javax.inject.Provider<com.google.firebase.perf.config.a_2> perfConfigProvider;
    private final javax.inject.Provider<SessionManager> sessionManagerProvider;

    public PerfInitFactory(
            javax.inject.Provider<if_.c_2> configProvider,
            javax.inject.Provider<b_2<com.google.firebase.remoteconfig.c_2>> remoteConfigProvider,
            javax.inject.Provider<lg.d_2> settingsProvider,
            javax.inject.Provider<b_2<TransportFactory>> executorProvider,
            javax.inject.Provider<RemoteConfigManager> remoteConfigManagerProvider,
            javax.inject.Provider<com.google.firebase.perf.config.a_2> perfConfigProvider,
            javax.inject.Provider<SessionManager> sessionManagerProvider) {
        this.configProvider = configProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.settingsProvider = settingsProvider;
        this.executorProvider = executorProvider;
        this.remoteConfigManagerProvider = remoteConfigManagerProvider;
        this.perfConfigProvider = perfConfigProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    /**
     * Works the same as the constructor: it neither checks the providers for null nor resolves
     * them.
     */
    public static PerfInitFactory create(
            javax.inject.Provider<if_.c_2> configProvider,
            javax.inject.Provider<b_2<com.google.firebase.remoteconfig.c_2>> remoteConfigProvider,
            javax.inject.Provider<lg.d_2> settingsProvider,
            javax.inject.Provider<b_2<TransportFactory>> executorProvider,
            javax.inject.Provider<RemoteConfigManager> remoteConfigManagerProvider,
            javax.inject.Provider<com.google.firebase.perf.config.a_2> perfConfigProvider,
            javax.inject.Provider<SessionManager> sessionManagerProvider) {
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
     * Builds a monitor straight from values that are already resolved, bypassing the providers;
     * get also goes through here, so construction happens in one place.
     */
    public static PerformanceMonitor newInstance(
            if_.c_2 config,
            b_2<com.google.firebase.remoteconfig.c_2> remoteConfig,
            lg.d_2 settings,
            b_2<TransportFactory> executor,
            RemoteConfigManager remoteConfigManager,
            com.google.firebase.perf.config.a_2 perfConfig,
            SessionManager sessionManager) {
        return new PerformanceMonitor(config, remoteConfig, settings, executor,
                remoteConfigManager, perfConfig, sessionManager);
    }

    @Override
    public PerformanceMonitor get() {
        // Java evaluates these arguments left to right, so the providers are queried in field
        // order, and a provider that throws stops construction before any monitor exists.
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
