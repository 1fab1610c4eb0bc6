/*
 * Playback-facing state of an item: URL, access tags, network, restriction flag, live title and
 * DAI flag.
 */
package app.video.model

interface PlaybackAccess {
    val videoUrl: String
    fun setAuthentication(authentication: List<String>)
    fun setNetwork(network: String)
    fun setRestricted(restricted: Boolean)

    val liveTitle: String

    val isDai: Boolean
}
