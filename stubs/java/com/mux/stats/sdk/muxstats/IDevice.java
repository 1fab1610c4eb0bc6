// Stand-in for the Mux Data core SDK (not served by a registry): the host device details the integration supplies.
package com.mux.stats.sdk.muxstats;

public interface IDevice {
    String getHardwareArchitecture();

    String getOSFamily();

    String getOSVersion();

    String getDeviceName();

    String getDeviceCategory();

    String getManufacturer();

    String getModelName();

    String getPlayerVersion();

    String getDeviceId();

    String getAppName();

    String getAppVersion();

    String getPluginName();

    String getPluginVersion();

    String getPlayerSoftware();

    String getNetworkConnectionType();

    long getElapsedRealtime();

    void outputLog(LogPriority logPriority, String tag, String msg);

    void outputLog(LogPriority logPriority, String tag, String msg, Throwable throwable);
}
