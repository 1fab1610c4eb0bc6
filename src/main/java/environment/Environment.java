/*
 * Creates the monitor lazily inside a synchronized static method, so concurrent first calls share
 * one instance and later calls only query it.
 */
package environment;

import app.network2.NetworkInfoState;
import app.network2.NetworkMonitor;
import app.network2.NetworkMonitorFactory;

/**
 * The SDK's view of the device's network, from one network monitor made on first use.
 */
public class Environment {
    private static NetworkMonitor networkMonitor;

    public static synchronized NetworkInfoState getNetworkInfo() {
        if (networkMonitor == null) {
            networkMonitor = NetworkMonitorFactory.create();
        }
        return networkMonitor.getNetworkInfo();
    }
}
