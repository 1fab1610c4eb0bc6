/*
 * Contract for starting a load that reports to a PlaybackListener, and for cancelling that load.
 */
package playback2

interface VideoLoader {
    fun load(listener: PlaybackListener)
    fun cancel()
}
