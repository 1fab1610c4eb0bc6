/*
 * Shows a single-button screen that closes either when the button is tapped or when the
 * connectivity monitor reports a connection. The monitor gets its listener first and is then
 * registered as an observer of the activity lifecycle.
 */
package com.renvivex.commonui.error

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.connectivity.ConnectivityMonitor
import app.binding.SingleButtonItemBinding

class NetworkErrorActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = SingleButtonItemBinding.inflate(layoutInflater)
        binding.button.setOnClickListener { finish() }
        setContentView(binding.root)

        val monitor = ConnectivityMonitor.create(this)
        monitor.addListener(object : ConnectivityMonitor.StateChangeListener {
            override fun onConnected() {
                super.onConnected()
                finish()
            }
        })
        lifecycle.addObserver(monitor)
    }
}
