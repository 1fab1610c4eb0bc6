package app.navigation

import app.video.model.VideoItem

/**
 * Represents the video currently playing in the active page.
 */
data class ActiveVideo(
    val pageId: String,
    val videoItem: VideoItem
)
