/*
 * Gives the Mux stats SDK device, app, OS, network and player details through IDevice, taken from
 * constructor values, android.os.Build, the ConnectivityManager and a shared Clock. It also routes
 * the SDK's log output into the app Logger, turning Mux LogPriority values into android.util.Log
 * levels. Apart from the constructor values it holds no state, so each getter recomputes its
 * answer on every call.
 */
package com.zalravio.android.avia.tracking.mux

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import timing.Clock
import com.mux.stats.sdk.muxstats.IDevice
import com.mux.stats.sdk.muxstats.LogPriority
import logging.Logger
import java.util.UUID

class DeviceInfo(
    private val appContext: Context,
    private val applicationName: String,
    private val applicationVersion: String
) : IDevice {

    override fun getAppName(): String = applicationName

    override fun getAppVersion(): String = applicationVersion

    /**
     * A new random UUID on every call, so two calls never return the same ID.
     */
    override fun getDeviceId(): String = UUID.randomUUID().toString()

    override fun getManufacturer(): String = Build.MANUFACTURER

    override fun getModelName(): String = Build.MODEL

    override fun getHardwareArchitecture(): String = Build.HARDWARE

    override fun getDeviceName(): String = Build.DEVICE.toString()

    override fun getDeviceCategory(): String = Build.DISPLAY

    override fun getOSFamily(): String {
        // Exact, case-sensitive match on the manufacturer; every other value reports Android.
        return if (Build.MANUFACTURER == MANUFACTURER_AMAZON)
            TYPE_FIRE_OS
        else
            TYPE_ANDROID
    }

    /**
     * Gives a result such as "13 (33)": the release name followed by the SDK level.
     */
    override fun getOSVersion(): String = Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"

    override fun getElapsedRealtime(): Long = Clock.elapsedRealtime()

    override fun getNetworkConnectionType(): String {
        var networkType: String? = null

        val manager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (manager != null) {
            // From API 23 the active network's capabilities are queried; older devices fall back
            // to NetworkInfo types.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val info = manager.getNetworkCapabilities(manager.activeNetwork)
                if (info != null) {
                    // Checked in order, so a network reporting both Wi-Fi and cellular transports
                    // counts as Wi-Fi.
                    val transportType = when {
                        info.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                            NETWORK_TYPE_WIFI
                        info.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                            NETWORK_TYPE_CELLULAR
                        info.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                            NETWORK_TYPE_ETHERNET
                        else -> null
                    }
                    networkType = transportType
                }
            }
            else {
                val activeNetwork = manager.activeNetworkInfo
                if (activeNetwork != null) {
                    val transportType = when (activeNetwork.type) {
                        ConnectivityManager.TYPE_WIFI -> NETWORK_TYPE_WIFI
                        ConnectivityManager.TYPE_MOBILE -> NETWORK_TYPE_CELLULAR
                        ConnectivityManager.TYPE_ETHERNET -> NETWORK_TYPE_ETHERNET
                        else -> null
                    }
                    networkType = transportType
                }
            }
        }
        // A missing service, no active network, or any other transport all end up as the dash
        // placeholder.
        return networkType ?: EMPTY_NETWORK_TYPE
    }

    override fun getPlayerVersion(): String = PLAYER_VERSION

    override fun getPlayerSoftware(): String = PLAYER_NAME

    override fun getPluginName(): String = PLUGIN_NAME

    override fun getPluginVersion(): String = PLUGIN_VERSION

    override fun outputLog(logPriority: LogPriority?, tag: String?, msg: String?) {
        // A null priority falls back to VERBOSE, a null tag to this class's name, and a null
        // message to an empty string.
        Logger.log(logPriority?.priority ?: Log.VERBOSE, tag ?: DeviceInfo::class.java.name, msg ?: "", null)
    }

    override fun outputLog(logPriority: LogPriority?, tag: String?, msg: String?, throwable: Throwable?) {
        Logger.log(logPriority?.priority ?: Log.VERBOSE, tag ?: DeviceInfo::class.java.name, msg ?: "", throwable)
    }

    /**
     * Not part of IDevice; always logs at VERBOSE with the same null fallbacks.
     */
    fun outputLog(tag: String?, msg: String?) {
        Logger.log(Log.VERBOSE, tag ?: DeviceInfo::class.java.name, msg ?: "", null)
    }

    /**
     * Exhaustive over the enum, so a new LogPriority value will not compile until it is mapped
     * here.
     */
    private val LogPriority.priority: Int
        get() {
            return when (this) {
                LogPriority.VERBOSE -> Log.VERBOSE
                LogPriority.DEBUG -> Log.DEBUG
                LogPriority.INFO -> Log.INFO
                LogPriority.WARN -> Log.WARN
                LogPriority.ERROR -> Log.ERROR
            }
        }

    companion object {
        const val NETWORK_TYPE_WIFI = "wifi"
        const val NETWORK_TYPE_CELLULAR = "cellular"
        const val NETWORK_TYPE_ETHERNET = "ethernet"
        const val EMPTY_NETWORK_TYPE = "-"
        const val TYPE_ANDROID = "Android"
        const val TYPE_FIRE_OS = "FireOS"
        const val MANUFACTURER_AMAZON = "Amazon"
        /**
         * Fixed strings reported as they are, not read from the running player.
         */
        const val PLAYER_VERSION = "2.18.x"
        const val PLAYER_NAME = "ExoPlayer"
        const val PLUGIN_VERSION = "7.9.1"
        const val PLUGIN_NAME = "Avia-Mux"
    }
}
