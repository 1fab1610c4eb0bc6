package app.playback5

import app.navigation.VideoSummary
import app.video.model.VideoItem
import player.control.PlaylistAdvance

/**
 * Contains the data required to instantiate a PlaybackPipeline
 *
 * @property videoItem                 The item to play
 * @property isBelsarioLaunched          Flag indicating if the playback was launched from Belsario
 * @property viewGuid                  The view guid, for analytics
 * @property videoSelectionTrigger     User initiated playlist event triggering playback (if any)
 * @property pageId                    Page Id of the event
 * @property isHeroItem                Flag indicating if the playback was initiated for hero item or not
 * @property clickText                 Indicated the header name where the item was clicked
 * @property videoSummary              the video summary object of the clicked rail
 */
data class PlaybackData(
    val videoItem: VideoItem,
    val isBelsarioLaunched: Boolean,
    val viewGuid: String,
    val videoSelectionTrigger: PlaylistAdvance,
    val pageId: String,
    val isHeroItem: Boolean = false,
    val clickText: String? = null,
    val videoSummary: VideoSummary? = null
) {
    /**
     * Both conditions are needed: a missing summary and a summary that is not a cast item each
     * count as not ready.
     */
    val isVideoSummaryReady: Boolean
        get() = videoSummary != null && videoSummary.isCastItem
}
