/*
 * Chooses the broadcast monitor below API 28 and the callback-based monitor from API 28 on.
 */
package app.network2;

import android.os.Build;

public class NetworkMonitorFactory {

    public static NetworkMonitor create() {
        if (Build.VERSION.SDK_INT < 28) {
            return new BroadcastNetworkMonitor();
        } else {
            return new NetworkCallbackMonitor();
        }
    }
}
