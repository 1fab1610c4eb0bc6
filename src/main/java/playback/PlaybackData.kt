/*
 * Carries what is needed to start playback of one video item; pageType defaults to "main".
 */
package playback

import app.video.model.VideoItem
import player.control.PlaylistAdvance

data class PlaybackData (
    val videoItem: VideoItem,
    val viewGuid: String,
    val videoSelectionTrigger: PlaylistAdvance,
    val pageId: String,
    val pageType: String? = "main")
