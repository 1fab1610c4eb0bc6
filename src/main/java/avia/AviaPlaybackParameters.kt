/*
 * Playback speed and pitch, each optional and null when not given.
 */
package avia

data class AviaPlaybackParameters(
    val speed: Float? = null,
    val pitch: Float? = null
)
