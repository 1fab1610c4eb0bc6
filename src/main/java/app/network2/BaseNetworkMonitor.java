/*
 * Holds the latest NetworkInfoState snapshot and pushes replacements to weakly held
 * NetworkListener instances. Subclasses call updateNetworkInfo to swap the snapshot with or
 * without notification, and publishNetworkInfo is the form that always notifies.
 */
package app.network2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import welvatra.Logger;

abstract class BaseNetworkMonitor implements NetworkMonitor {

    protected final String tag = getClass().getSimpleName();

    /**
     * Weak references keep the monitor from holding listeners alive; null or cleared entries are
     * skipped during notification but stay in the list.
     */
    final List<WeakReference<NetworkListener>> listeners = new ArrayList<>();

    protected NetworkInfoState networkInfo = new NetworkInfoState();

    @Override
    synchronized public NetworkInfoState getNetworkInfo() {
        return networkInfo;
    }

    void publishNetworkInfo(NetworkInfoState networkInfo) {
        updateNetworkInfo(networkInfo, true);
    }

    synchronized void updateNetworkInfo(NetworkInfoState networkInfo, boolean notifyCallbacks) {

        Logger.debug(tag, String.format(Locale.US, "onNetworkInfoChange: %s, notifiyCallbacks=%s, callbacks=%d",
                networkInfo, notifyCallbacks, listeners.size()));

        // Assigned before notifying, so a listener that calls getNetworkInfo from its callback
        // gets the same object it was passed.
        this.networkInfo = networkInfo;

        // Notify listeners with most recent update
        if (notifyCallbacks) {
            for (WeakReference<NetworkListener> listenerWeakReference : listeners) {
                NetworkListener listener = listenerWeakReference != null ? listenerWeakReference.get() : null;
                if (listener != null){
                    listener.onNetworkInfoChanged(networkInfo);
                }
            }
        }
    }
}
