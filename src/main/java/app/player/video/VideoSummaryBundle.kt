/*
 * Wraps a Bundle and keeps one VideoItemSummary under a fixed key, so a chosen video can travel as
 * Bundle data. The factories build the summary from a VideoItem and can also attach the row's ids
 * and page type.
 */
package app.player.video

import android.os.Build
import android.os.Bundle
import app.support2.BundleWrapper
import app.video.model.VideoItem

class VideoSummaryBundle(bundle: Bundle = Bundle()):BundleWrapper(bundle){

    /**
     * Reads and writes share one key; assigning null removes the entry, so a later read returns
     * null.
     */
    var videoItemSummary: VideoItemSummary?
        get() =  if (Build.VERSION.SDK_INT < 33) {
            @Suppress("DEPRECATION")
            bundle.getParcelable("videoItemSummary")
        } else {
            bundle.getParcelable("videoItemSummary",
                VideoItemSummary::class.java)
        }
        set(value) = if (value == null) bundle.remove("videoItemSummary")
                     else bundle.putParcelable("videoItemSummary", value)


    companion object {
        fun fromVideoItem(item: VideoItem): VideoSummaryBundle {
            return VideoSummaryBundle().apply {
                videoItemSummary = VideoItemSummary.fromVideoItem(item)
            }
        }
        // rowItems becomes playlistVideoIds, and pageType replaces the default "main".
        fun fromVideoItemWithRow(item: VideoItem, rowItems: List<String>, pageType:String): VideoSummaryBundle {
            return VideoSummaryBundle().apply {
                videoItemSummary = VideoItemSummary.fromVideoItem(item).apply {
                    playlistVideoIds = rowItems
                    this.pageType = pageType
                }
            }
        }
    }
}
