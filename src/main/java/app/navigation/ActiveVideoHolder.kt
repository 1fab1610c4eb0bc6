/*
 * Keeps one process-wide active video and pushes every assignment to registered listeners;
 * assignment, registration and removal all lock on the listener set.
 */
package app.navigation

import androidx.collection.ArraySet

/**
 * Global holder that tracks the currently active video and notifies Android listeners when it changes.
 */
object ActiveVideoHolder {
    private val listeners = ArraySet<ActiveVideoListener>()

    /**
     * Renames the generated JVM setter so it does not clash with setActiveVideo below.
     */
    @set:JvmName("assignActiveVideo")
    var activeVideo: ActiveVideo? = null
        set(value) {
            synchronized(listeners) {
                field = value
                listeners.forEach { it.onActiveVideoChanged(value) }
            }
        }

    fun setActiveVideo(value: ActiveVideo?) {
        activeVideo = value
    }

    fun addListener(listener: ActiveVideoListener) {
        synchronized(listeners) {
            listeners.add(listener)
            // Replays the current value at once, so a new listener need not wait for a change.
            listener.onActiveVideoChanged(activeVideo)
        }
    }

    fun removeListener(listener: ActiveVideoListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }
}
