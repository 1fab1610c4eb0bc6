/*
 * Checks each playback request against the view model's `restrictionInfo`. A rejected item makes
 * the view model move on to the next item in the playlist. An accepted item first has the view
 * model's playback fields reset and then goes to the `VideoPlaybackController` as `PlaybackData`.
 * The reset happens before the start, so the new video does not inherit the previous item's
 * loading, error, duration or elapsed values.
 */
package app.home

import app.analytics.AnalyticsTracker
import app.navigation.VideoSummary
import app.playback5.PlaybackData
import app.playback4.VideoPlaybackController
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.VodItem
import player.control.PlaylistAdvance
import java.util.concurrent.TimeUnit

class VideoPlaybackStarter(
    private val viewModel: DefaultHomeViewModel,
    private val playbackPipeline: VideoPlaybackController,
    private val analyticsTracker: AnalyticsTracker,
) {

    fun playVideo(
        pageId: String,
        videoItem: VideoItem,
        videoSelectionTrigger: PlaylistAdvance,
        videoSummary: VideoSummary?,
    ) {
        if (viewModel.restrictionInfo.accepts(videoItem)) {
            prepareAndStartPlayback(pageId, videoItem, videoSelectionTrigger, videoSummary)
        } else {
            viewModel.playNextInPlaylist()
        }
    }

    private fun prepareAndStartPlayback(
        pageId: String,
        videoItem: VideoItem,
        videoSelectionTrigger: PlaylistAdvance,
        videoSummary: VideoSummary?,
    ) {
        resetPlaybackState(videoItem)
        startPlayback(pageId, videoItem, videoSelectionTrigger, videoSummary)
    }

    private fun startPlayback(
        pageId: String,
        videoItem: VideoItem,
        videoSelectionTrigger: PlaylistAdvance,
        videoSummary: VideoSummary?,
    ) {
        // Read before it is cleared at the end of `startPlayback`, so the flag applies to this one
        // start only.
        val isBelsarioLaunched = viewModel.autoPlayEnabled
        val currentPage = analyticsTracker.getCurrentPage()
        val data = PlaybackData(
            videoItem = videoItem,
            isBelsarioLaunched = isBelsarioLaunched,
            viewGuid = currentPage,
            videoSelectionTrigger = videoSelectionTrigger,
            pageId = pageId,
            videoSummary = videoSummary,
        )
        viewModel.autoPlayEnabled = false
        // `USER_SELECTED` goes to `playVideo`. Every other trigger, such as `AUTO_PLAYLIST_START`,
        // goes to `playVideoWithListener`.
        if (videoSelectionTrigger == PlaylistAdvance.USER_SELECTED) {
            playbackPipeline.playVideo(data)
        } else {
            playbackPipeline.playVideoWithListener(data)
        }
    }

    /**
     * This is public so that callers can clear the view model's playback fields without starting a
     * video.
     */
    fun resetPlaybackState(videoItem: VideoItem) {
        viewModel.setMuted(false)
        viewModel.setPlaybackPageId("")
        viewModel.setLoading(false)
        viewModel.setErrorVisible(false)
        // The seek bar's length is the item's full duration (setSeekPosition sets the video
        // duration); for example, a 90 s VOD gives 90000 ms. Types without a known duration use 0.
        val millis = when (videoItem) {
            is VodItem -> TimeUnit.SECONDS.toMillis(videoItem.durationAsSeconds.toLong())
            is DvrSegmentItem -> TimeUnit.SECONDS.toMillis(videoItem.durationAsSeconds.toLong())
            else -> 0L
        }
        viewModel.setSeekPosition(millis)
        // The elapsed time and the started flag are both reset, so progress begins from 0 for the
        // new item.
        viewModel.setElapsedTime(0L)
        viewModel.setPlaybackStarted(false)
    }
}
