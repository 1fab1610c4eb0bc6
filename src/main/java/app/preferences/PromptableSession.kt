package app.preferences

import androidx.collection.ArrayMap
import timber.log.Timber

/**
 * Encapsulates promptable settings state
 */
class PromptableSession {

    /**
     * True means prompts are suppressed: getActivePrompt returns null while it is set.
     */
    private var active = false // default active:false so prompts are enabled

    data class PromptInfo(val videoId: String, val timeoutAsMinutes: Long)

    private val prompts = ArrayMap<String, PromptInfo>()

    /**
     * Prompts with a timeout of zero or less are treated as absent.
     */
    fun getActivePrompt(videoId: String) = if (active) null else synchronized(prompts) {
        prompts[videoId]?.takeIf {
            it.timeoutAsMinutes > 0
        }
    }

    /**
     * Reset all tracked session data thus far
     */
    fun reset() = synchronized(prompts) {
        prompts.clear()
        // Re-enables prompts after clearing, unlike clear().
        setDisabled(false)
    }

    /**
     * Disable all prompts for current session
     */
    fun setDisabled(value: Boolean) {
        // Not under the prompts lock and not volatile, so another thread may see the change late.
        active = value
        Timber.tag("PromptableSession")
        Timber.d("Disable prompt changed: %s", value)
    }

    /**
     * Adds video id with its timeout to the current session
     */
    fun addPrompt(videoId: String, timeoutAsMinutes: Long) {
        synchronized(prompts) {
            // A second add for the same video replaces its earlier timeout.
            prompts[videoId] = PromptInfo(videoId, timeoutAsMinutes)
        }
    }

    /**
     * Clears all tracked prompts from the current session
     */
    fun clear() = synchronized(prompts) {
        prompts.clear()
    }

}
