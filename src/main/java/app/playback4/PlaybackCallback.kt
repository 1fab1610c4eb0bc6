/*
 * Outcome callbacks for a playback request; every method has a default, and onFailure by default
 * counts as an interruption.
 */
package app.playback4

/**
 * Told when a playback request stops before the player takes over: the item was refused, could
 * not be loaded, or another request replaced it.
 */
interface PlaybackCallback {
    fun onPipelineInterrupted() {}

    fun onFailure() = onPipelineInterrupted()

    /** Told when the request reached the player. */
    fun onComplete() {}
}
