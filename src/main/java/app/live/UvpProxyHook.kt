package app.live

import androidx.lifecycle.LifecycleOwner
import player.VideoPlayer
import logging.Logger
import player.control.VideoPlayer.PlayerListenerAdapter

/**
 * Runs the countdown only while the proxy plays the video this hook was created for.
 */
class UvpProxyHook(
    private val countdown: LiveItemCountdown,
    private val uvpProxy: VideoPlayer,
    private val config: VideoPlayer.VideoConfig
) :
    PlayerListenerAdapter() {

    /**
     * Stops the countdown, removes this hook from the proxy and the countdown from the activity's lifecycle
     */
    private fun unregisterHook() {
        countdown.stop()
        uvpProxy.removeListener(this)
        // The activity is only added to the lifecycle when it is a LifecycleOwner, so removal is
        // guarded the same way.
        if (uvpProxy.activity is LifecycleOwner) {
            val lifecycleOwner = uvpProxy.activity as LifecycleOwner
            Logger.log("UnRegistering hook to proxy")
            lifecycleOwner.lifecycle.removeObserver(countdown)
        }
    }

    override fun onLoad() {
        // A load of any other video means this hook is no longer relevant and it removes itself.
        if (uvpProxy.currentVideo == config) {
            // Let the countdown follow the activity's lifecycle
            if (uvpProxy.activity is LifecycleOwner) {
                val lifecycleOwner = uvpProxy.activity as LifecycleOwner
                Logger.log("Registering hook to proxy")
                lifecycleOwner.lifecycle.addObserver(countdown)
            }
            countdown.start()
        } else
            unregisterHook()
    }

    override fun onSessionEnd() {
        // A session end while counting down detaches the hook entirely, not just the countdown.
        if (countdown.isRunning)
            unregisterHook()
    }

    override fun onBufferStart() {
        // Only stops the countdown and keeps the hook registered, so a later load of this video
        // can start it again.
        if (uvpProxy.currentVideo != config)
            countdown.stop()
    }

}
