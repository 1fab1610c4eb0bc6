/*
 * Defines the lifecycle-driven connectivity monitor: the factory picks a broadcast-receiver
 * monitor below API 26 and a network-callback one otherwise, both on the application context, and
 * each monitor detaches itself from the lifecycle on destroy.
 */
package app.connectivity

import android.content.Context
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal abstract class ConnectivityMonitor : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    abstract fun addListener(stateChangeListener: StateChangeListener)

    internal interface StateChangeListener {
        fun onConnected() {}
        fun onDisconnected() {}
    }

    companion object Factory {
        fun create(context: Context): ConnectivityMonitor = if (Build.VERSION.SDK_INT < 26) {
            ReceiverConnectivityMonitor(context.applicationContext)
        } else {
            NetworkCallbackMonitor(context.applicationContext)
        }
    }
}
