/*
 * Exposes a nullable video item together with a release call for implementations.
 */
package player.control

import app.video.model.VideoItem

interface VideoSource {
    val videoItem: VideoItem?

    fun release()
}
