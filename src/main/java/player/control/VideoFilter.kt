/*
 * Predicate over video items; implementations decide which items are accepted.
 */
package player.control

import app.video.model.VideoItem

interface VideoFilter {
    fun accepts(videoItem: VideoItem) : Boolean
}
