/*
 * Lifecycle shell for a polling session: start runs onStart only when not running and not
 * finished, pause runs onPause only while running, and finish pauses, runs onFinish and blocks
 * later starts.
 */
package app.polling

import logging.Logger

abstract class PollingSession {
    private var running = false
    private var finished = false

    fun finish() {
        pause()
        onFinish()
        finished = true
    }

    fun start() {
        if (!running && !finished) {
            Logger.tag("StartupFlow")
            Logger.log("Starting polling session")
            onStart()
            running = true
        }
    }

    fun pause() {
        if (running) onPause()
        running = false
    }

    abstract fun onFinish()
    abstract fun onStart()
    abstract fun onPause()
}
