package app.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.media.AudioManager
import android.net.ConnectivityManager
import app.avia.error.AviaError
import causes.ErrorCause
import app.player2.AviaPlayer
import avia.AviaDeviceCapabilities
import avia.DeviceEvent

/**
 * DeviceEventReceiver is the class responsible for handling events
 * that are triggered by the operating system. For instance a plugged in
 * or ejected HDMI cable.
 */
class DeviceEventReceiver(private val player: AviaPlayer) : BroadcastReceiver() {

    companion object {
        // The SDK offers no public constant for this action
        private const val ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED"
    }

    /**
     * Every listed action refreshes device capabilities, but only the HDMI and connectivity
     * actions are forwarded to the player as events.
     */
    val actions = arrayOf(
        ACTION_HDMI_PLUGGED,
        ConnectivityManager.CONNECTIVITY_ACTION,

        // Audio output mode
        AudioManager.ACTION_HDMI_AUDIO_PLUG,
        AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED,

        // Audio outputs
        Intent.ACTION_HEADSET_PLUG,
        UsbManager.ACTION_USB_DEVICE_ATTACHED,
        UsbManager.ACTION_USB_DEVICE_DETACHED
    )

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Update the device capabilities
            AviaDeviceCapabilities.obtain(context).refresh(context)

            var eventType: DeviceEvent.DeviceEventType? = null
            when (intent.action) {
                ACTION_HDMI_PLUGGED -> eventType = DeviceEvent.DeviceEventType.HDMI
                ConnectivityManager.CONNECTIVITY_ACTION -> eventType = DeviceEvent.DeviceEventType.NETWORK
            }

            eventType?.also {
                val deviceEvent = DeviceEvent().apply {
                    setType(it)
                    // If the broadcast has no "state" extra, the event state is false.
                    setState(intent.getBooleanExtra("state", false))
                }
                player.onDeviceEvent(deviceEvent)
            }
        } catch (e: Exception) {
            // Any failure, including in the capability refresh, is reported as non-critical and
            // does not escape onReceive.
            player.reportError(
                isCritical = false,
                AviaError.ListenerError("Error in Connection Listener", ErrorCause(e))
            )
        }
    }
}
