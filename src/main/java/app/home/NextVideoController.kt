/*
 * Picks which row item to play next, play previously, or start automatically. It walks the grid
 * owned by `DefaultHomeViewModel.screen` one column at a time, starting from the active video's
 * position. That position comes from `viewingSession.activeVideo` through `screen.findPosition`,
 * where -1 in either coordinate means the video was not found. At each step the walk direction
 * depends on whether the item just visited is a `MovieItem`. The walk stops at the first item that
 * passes `isPlayable`, or when `getItemAt` returns null. As a `VideoSource`, `release` waits for
 * the rows to be ready and then starts the auto-play item.
 */
package app.home

import app.channel.rows.RowCallback
import app.video.model.ContentItemBase
import app.video.model.LiveItemHandler
import app.video.model.MovieItem
import app.video.model.VideoItem
import player.control.PlaylistAdvance
import player.control.VideoSource

class NextVideoController(private val homeViewModel: DefaultHomeViewModel) : VideoSource {

    /**
     * Asks the screen again on every read; the result is not cached.
     */
    override val videoItem: VideoItem?
        get() = homeViewModel.screen.findAutoPlayItem()

    /**
     * Frees nothing itself. It registers a callback with `whenRowsReady` that runs
     * `playUpNextItem`.
     */
    override fun release() {
        homeViewModel.screen.whenRowsReady(
            object : RowCallback {
                override fun onRowsReady() {
                    playUpNextItem()
                }
            }
        )
    }

    /**
     * Returns the active video only if its position is found in the rows; an active video that is
     * not in the grid yields null.
     */
    val selectedVideo: VideoItem?
        get() {
            val position = findCurrentPosition()
            return if (position != null) {
                homeViewModel.viewingSession.activeVideo?.videoItem
            } else {
                null
            }
        }

    /**
     * Does exactly what `release` does; it is used as the fallback when stepping finds no playable
     * neighbour.
     */
    fun registerAutoPlay() {
        release()
    }

    /**
     * Passes `USER_SELECTED` as the trigger, unlike the automatic start, which passes
     * `AUTO_PLAYLIST_START`.
     */
    fun playNextVideo() {
        if (!hasVideos()) {
            return
        }
        val videoItem = findNextPlayableVideo()
        if (videoItem == null) {
            registerAutoPlay()
        } else {
            homeViewModel.playVideo(
                homeViewModel.screen.selectedFilter,
                videoItem,
                PlaylistAdvance.USER_SELECTED
            )
        }
    }

    /**
     * The cast cannot fail, because `findNextItem` returns either null or an item that passed
     * `isPlayable`, and `isPlayable` only accepts `VideoItem`s.
     */
    private fun playUpNextItem() {
        val videoItem = findNextItem()
        if (videoItem != null) {
            homeViewModel.playVideo(
                homeViewModel.screen.selectedFilter,
                videoItem as VideoItem,
                PlaylistAdvance.AUTO_PLAYLIST_START
            )
        }
    }

    /**
     * The trigger comes from the caller and is passed through unchanged, instead of being fixed as
     * in `playNextVideo`.
     */
    fun playPreviousVideo(videoSelectionTrigger: PlaylistAdvance) {
        if (!hasVideos()) {
            return
        }
        val videoItem = findPreviousPlayableVideo()
        if (videoItem == null) {
            registerAutoPlay()
        } else {
            homeViewModel.playVideo(
                homeViewModel.screen.selectedFilter,
                videoItem,
                videoSelectionTrigger
            )
        }
    }

    fun getPreviousPlayableVideo(): VideoItem? {
        return findPreviousPlayableVideo()
    }

    /**
     * Steps the opposite way from `findNextPlayableVideo`. For example, with a non-movie active
     * video at (2,3), the first item checked is (2,4).
     */
    private fun findPreviousPlayableVideo(): VideoItem? {
        homeViewModel.screen.rowCount
        if (!hasVideos()) {
            return null
        }
        var currentItem: ContentItemBase? = findCurrentVideo()
        // With no active position there is nothing to step from, so the result is null.
        val position = findCurrentPosition() ?: return null
        var row = position.first
        var column = position.second
        var foundPlayable = false
        do {
            if (currentItem is MovieItem) {
                column--
            } else {
                column++
            }
            currentItem = homeViewModel.screen.getItemAt(row, column)
            if (currentItem is VideoItem) {
                foundPlayable = isPlayable(currentItem)
            }
        } while (currentItem != null && !foundPlayable)
        // Reaching the end of the row gives a null item, which ends the loop and returns null
        // here.
        return currentItem as? VideoItem
    }

    /**
     * For example, with a non-movie active video at (2,3), the first item checked is (2,2). The
     * row stays fixed throughout the walk.
     */
    private fun findNextPlayableVideo(): VideoItem? {
        if (!hasVideos()) {
            return null
        }
        var currentItem: ContentItemBase? = findCurrentVideo()
        val position = findCurrentPosition() ?: return null
        var row = position.first
        var column = position.second
        var foundPlayable = false
        do {
            if (currentItem is MovieItem) {
                column++
            } else {
                column--
            }
            currentItem = homeViewModel.screen.getItemAt(row, column)
            if (currentItem is VideoItem) {
                foundPlayable = isPlayable(currentItem)
            }
        } while (currentItem != null && !foundPlayable)
        return currentItem as? VideoItem
    }

    /**
     * Starts from the screen's auto-play item and returns it directly if it is playable. Otherwise
     * it walks from that item's position. `currentItem` starts as null, so the first step always
     * moves right. For example, an unplayable item at (0,0) leads to checking (0,1) first. With no
     * auto-play item the result is null.
     */
    private fun findNextItem(): ContentItemBase? {
        var currentItem: ContentItemBase? = null
        val videoItem = homeViewModel.screen.findAutoPlayItem()
        if (videoItem != null) {
            if (isPlayable(videoItem)) {
                return videoItem
            }
            val position = homeViewModel.screen.findPosition(videoItem)
            var row = position.first
            var column = position.second
            var foundPlayable = false
            do {
                currentItem = if (currentItem is MovieItem) {
                    column--
                    homeViewModel.screen.getItemAt(row, column)
                } else {
                    column++
                    homeViewModel.screen.getItemAt(row, column)
                }
                if (currentItem is VideoItem) {
                    foundPlayable = isPlayable(currentItem)
                }
            } while (currentItem != null && !foundPlayable)
        }
        return currentItem
    }

    private fun findCurrentVideo(): VideoItem? {
        val position = findCurrentPosition() ?: return null
        val item = homeViewModel.screen.getItemAt(position.first, position.second)
        return item as? VideoItem
    }

    /**
     * Both coordinates must be valid; either one being -1 means the active video is not in the
     * grid.
     */
    private fun findCurrentPosition(): Pair<Int, Int>? {
        val activeVideo = homeViewModel.viewingSession.activeVideo
        if (activeVideo != null) {
            val videoItem = activeVideo.videoItem
            if (videoItem != null) {
                val position = homeViewModel.screen.findPosition(videoItem)
                if (position.first != -1 && position.second != -1) {
                    return position
                }
            }
        }
        return null
    }

    /**
     * Looks only at the number of rows, not at whether any row contains items.
     */
    private fun hasVideos(): Boolean {
        return homeViewModel.screen.rowCount > 0
    }

    /**
     * Rejects anything that is not a `VideoItem`, and any `LiveItemHandler` whose `liveId` is
     * "upcoming". Everything else is decided by `restrictionInfo.accepts`, the same check
     * `VideoPlaybackStarter` applies before playing.
     */
    private fun isPlayable(videoItem: ContentItemBase): Boolean {
        if (videoItem !is VideoItem || videoItem is LiveItemHandler &&
            videoItem.liveId == "upcoming"
        ) {
            return false
        }
        return homeViewModel.restrictionInfo.accepts(videoItem)
    }
}
