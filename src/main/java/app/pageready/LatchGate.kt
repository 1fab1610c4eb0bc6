/*
 * Holds back a page-ready notification until every tracked home channel has unlocked and, while
 * hero readiness is required, the gate is forced. setChannels chooses the ids to wait for.
 * unlockChannel, setForced(true) and setBlocked(false) re-check through unlockIfReady, which
 * notifies all callbacks, under the same lock, each time the check passes.
 */
package app.pageready

import com.renvivex.common.data.entities.page.Channel
import logging.Logger
import java.util.concurrent.ConcurrentHashMap

// Latch is the external signals from the home page components that must be present before the page could be handled in the transitionary periods.
// e.g. video from channels finished loaded
class LatchGate {

    interface LatchCallback {
        fun onLatchReady(latch: LatchGate)
    }

    data class LatchConfig(
        var requireHeroReady: Boolean = true
    )

    private var blocked: Boolean = false
    private var forced: Boolean = false
    private var channelsSet: Boolean = false
    // Use ConcurrentHashMap for thread safety
    private val unlockedChannels: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
    private val callbacks = mutableListOf<LatchCallback>()
    private var channelIds: List<String> = emptyList()
    private val config: LatchConfig = LatchConfig()

    /**
     * Duplicates are ignored, so each callback hears each passing check once.
     */
    @Synchronized
    fun addCallback(callback: LatchCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * Marks are set false rather than removed, so ids kept by the next setChannels start locked.
     */
    @Synchronized
    fun reset() {
        this.setForced(false)
        unlockedChannels.keys.toList().forEach { unlockedChannels[it] = false }
        this.channelIds = emptyList()
        channelsSet = false
    }

    @Synchronized
    fun setChannels(channels: List<Channel>) {
        // Only types 0, 1, 3, 4 and 6 are waited on: for a (type 0), b (type 2) and c (type 3) the
        // list becomes [a, c].
        this.channelIds = channels.filter {
            when (it.type) {
                0, 1, 4, 3, 6
                    -> true
                else
                    -> false
            }
        }.map { it.id }
        // Remove channels that are no longer present
        val channelIdsSet = channelIds.toSet()
        // Marks of kept ids survive, and this call does not re-check readiness itself.
        val channelsToRemove = unlockedChannels.keys.filter { it !in channelIdsSet }
        for (id in channelsToRemove) {
            unlockedChannels.remove(id)
        }
        channelsSet = true
        Logger.instance.debug("#pageready# setChannels -> %s", unlockedChannels.toMap().toString())
    }

    @Synchronized
    fun setForced(value: Boolean) {
        forced = value
        if (forced) {
            this.unlockIfReady()
        }
    }

    @Synchronized
    fun setBlocked(value: Boolean) {
        blocked = value
        if (blocked.not()) {
            this.unlockIfReady()
        }
    }

    @Synchronized
    fun unlockChannel(channel: Channel) {
        unlockedChannels[channel.id] = true
        Logger.instance.debug("#pageready# unlock %s", channel.id)
        this.unlockIfReady()
    }

    private fun unlockIfReady() {
        if (blocked) {
            return
        }
        // With requireHeroReady at its default of true, no check passes until setForced(true) has
        // been called.
        if (config.requireHeroReady && !forced) {
            return
        }
        if (channelIds.isEmpty()) {
            Logger.instance.debug("#pageready# unlockIfReady no channel ids - %s", channelIds)
            return
        }
        // A tracked id with no map entry counts as locked.
        val unlocked = channelIds.all { unlockedChannels[it] == true }
        Logger.instance.debug("#pageready# unlockIfReady %s - %s", unlocked, unlockedChannels)
        if (unlocked) {
            notifyCallbacks()
        }
    }

    @Synchronized
    fun removeCallback(callback: LatchCallback) {
        callbacks.remove(callback)
    }

    /**
     * An exception from one callback is logged and ends the pass, so later callbacks miss that
     * notification.
     */
    private fun notifyCallbacks() {
        try {
            // Iterate over a copy to avoid ConcurrentModificationException
            for (callback in callbacks.toList()) {
                callback.onLatchReady(latch = this)
            }
        } catch (e: Exception) {
            Logger.instance.error(e)
        }
    }

	// Getter for configuration
	fun getConfig(): LatchConfig {
		// Returns the live config object, without synchronization, so edits apply to the next
		// check.
		return config
	}
}
