/*
 * Holds a page id, the chosen video and the PlaylistAdvance that triggered it.
 */
package video.selection

import app.video.model.VideoItem

import player.control.PlaylistAdvance

class VideoSelectionEvent(
        val pageId: String,
        val videoItem: VideoItem,
        val videoSelectionTrigger: PlaylistAdvance
)
