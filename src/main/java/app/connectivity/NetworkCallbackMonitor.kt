/*
 * Tracks internet-capable networks with a ConnectivityManager callback that is registered on
 * resume and unregistered on pause. The inner callback holds the listener set and the set of
 * available networks; each onAvailable reports a connect, and a loss reports a disconnect only
 * once the set is empty.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner

internal class NetworkCallbackMonitor(private val context: Context) : ConnectivityMonitor() {
    /**
     * Passed to registerNetworkCallback so callback methods, and therefore listener calls, run on
     * the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val callback = ConnectivityCallback()

    override fun addListener(stateChangeListener: StateChangeListener) {
        callback.listeners.add(stateChangeListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerNetworkCallback(request, callback, mainHandler)
    }

    override fun onPause(owner: LifecycleOwner) {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(callback)
        // Clearing the set stops networks from an earlier registration from holding back a
        // disconnect after the next resume.
        callback.networks.clear()
    }

    /**
     * Each network with internet capability reports separately, so a disconnect is only reported
     * once no tracked network remains.
     */
    private inner class ConnectivityCallback: ConnectivityManager.NetworkCallback() {
        val listeners = HashSet<StateChangeListener>()
        val networks = HashSet<Network>()

        override fun onAvailable(network: Network) {
            networks.add(network)
            // Reports on every available network, so with two networks up, listeners get
            // onConnected twice.
            notifyListeners(true)
        }

        override fun onLost(network: Network) {
            networks.remove(network)
            if (networks.isEmpty()) notifyListeners(false)
        }

        fun notifyListeners(isConnected: Boolean) {
            listeners.forEach { listener -> if (isConnected) listener.onConnected() else listener.onDisconnected() }
        }
    }
}
