/*
 * Interface of playback commands that a player implements; it carries no state or default
 * behaviour.
 */
package app.player3

interface PlaybackControls {

    fun onPause()

    fun play()

    fun pause()

    fun seekTo(positionAsMillis: Long?)

    fun setVolume(position: Int)

    fun stop()

    fun release()
}
