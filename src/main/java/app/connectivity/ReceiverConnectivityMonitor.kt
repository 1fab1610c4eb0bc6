/*
 * Detects connectivity changes from the connectivity broadcast, checking the active network each
 * time one arrives. A connected result is reported at once and cancels any pending recheck. An
 * offline result schedules a recheck 15 seconds later on a Handler, and only that recheck can
 * report a disconnect.
 */
package app.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.TimeUnit

/**
 * A [ConnectivityMonitor] that listens to the deprecated "network connectivity has changed" broadcast in order to receive updates
 * when connectivity changes. The receiver is registered in [onResume] and unregistered in [onPause].
 */
@Suppress("DEPRECATION")
internal class ReceiverConnectivityMonitor(context: Context) : ConnectivityMonitor() {
    private val context: Context = context.applicationContext
    private val receiver = ConnectivityReceiver()

    override fun addListener(stateChangeListener: StateChangeListener) {
        receiver.listeners.add(stateChangeListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(receiver, filter)
    }

    override fun onPause(owner: LifecycleOwner) {
        context.unregisterReceiver(receiver)
        // Dropping the pending recheck keeps a disconnect from being reported while the monitor is
        // paused.
        receiver.cancelCheck()
    }

    private inner class ConnectivityReceiver : BroadcastReceiver() {
        val listeners = HashSet<StateChangeListener>()

        /**
         * The no-argument Handler binds to the Looper of the thread that constructs this monitor,
         * so the recheck runs on that thread.
         */
        private val handler: Handler = Handler()
        private var checkRunnable = Runnable { this.recheckConnectivity(this, this@ReceiverConnectivityMonitor) }

        private fun recheckConnectivity(receiver: ConnectivityReceiver, monitor: ReceiverConnectivityMonitor) {
            // Only a disconnect is reported here; a regained connection is reported by the next
            // broadcast instead.
            if (!receiver.isConnected(monitor.context)) {
                receiver.notifyListeners(false)
            }
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            if (isConnected(context)) {
                cancelCheck()
                notifyListeners(true)
            } else {
                scheduleCheck()
            }
        }

        fun isConnected(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            // A null activeNetworkInfo means there is no default network, which counts as offline.
            return info != null && info.isConnected
        }

        fun notifyListeners(isConnected: Boolean) {
            listeners.forEach { listener -> if (isConnected) listener.onConnected() else listener.onDisconnected() }
        }

        // A disconnect is only reported if the device is still offline after the delay
        private fun scheduleCheck() {
            // Removing first restarts the delay: offline broadcasts at 0 s and 10 s lead to a
            // single recheck at 25 s.
            handler.removeCallbacks(checkRunnable)
            handler.postDelayed(checkRunnable, TimeUnit.SECONDS.toMillis(15))
        }

        fun cancelCheck() {
            handler.removeCallbacks(checkRunnable)
        }
    }
}
