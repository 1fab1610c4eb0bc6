/*
 * Holds SDK flags, custom metrics and a logging preference, built through SdkOptionsBuilder, which
 * writes straight into a single SdkOptions it creates up front. Only production and
 * useDeviceIpSyncChannel have builder setters. The rest keep their defaults (diagnostics off,
 * customMetrics null, logging DISABLE) unless the package-private setLoggingPreference is called,
 * as AdapterManager.initialize can do.
 */
package sdk;

import org.json.JSONObject;

public final class SdkOptions {
    @Deprecated
    private boolean production = true;
    @Deprecated
    private boolean useDeviceIpSyncChannel = true;
    private boolean diagnosticsEnabled = false;
    private JSONObject customMetrics;
    private LoggingPreference loggingPreference = LoggingPreference.DISABLE;

    private SdkOptions() {
    }


    void setLoggingPreference(SdkOptions.LoggingPreference level){
        this.loggingPreference = level;
    }
    public JSONObject getCustomMetrics() {
        return customMetrics;
    }

    public LoggingPreference getLoggingPreference() {
        return loggingPreference;
    }

    public boolean isProduction() {
        return production;
    }

    public boolean isDiagnosticsEnabled() {
        return diagnosticsEnabled;
    }

    public boolean isUseDeviceIpSyncChannel() {
        return useDeviceIpSyncChannel;
    }

    @Override
    public String toString() {
        return "BelsarioOptions{" +
                "isProduction=" + production +
                ", useDeviceIPSyncChannel=" + useDeviceIpSyncChannel +
                ", customMetricsAttributes=" + customMetrics +
                ", loggingPreference=" + loggingPreference +
                '}';
    }

    public enum LoggingPreference {
        DISABLE,
        ENABLE_INFO_LEVEL,
        ENABLE_VERBOSE_LEVEL
    }

    public static class SdkOptionsBuilder {
        private SdkOptions options = new SdkOptions();

        /**
         * Returns the same instance on every call, so a setter called after build also changes
         * options already handed out.
         */
        public SdkOptions build() {
            return options;
        }

        public SdkOptionsBuilder setProduction(boolean production) {
            this.options.production = production;
            return this;
        }

        public SdkOptionsBuilder setUseDeviceIpSyncChannel(boolean useDeviceIpSyncChannel) {
            this.options.useDeviceIpSyncChannel = useDeviceIpSyncChannel;
            return this;
        }
    }
}
