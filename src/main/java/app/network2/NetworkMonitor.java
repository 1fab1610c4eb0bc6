/*
 * Contract for monitors started with an Application, exposing the latest snapshot and a listener
 * callback.
 */
package app.network2;

import android.app.Application;

public interface NetworkMonitor {

    void start(Application application);

    NetworkInfoState getNetworkInfo();

    interface NetworkListener {

        void onNetworkInfoChanged(NetworkInfoState networkInfo);
    }
}
