package app.player.video

import androidx.lifecycle.d0_2
import androidx.lifecycle.y_2
import app.navigation.ActiveVideoHolder
import app.video.model.VideoItem
import app.viewmodel.ObservableViewModel
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import java.util.concurrent.TimeUnit
import player.control.VideoPlayer

abstract class VideoItemViewModel() : ObservableViewModel() {
    /** Setting an item updates the titles, the live flag and the resume position */
    open var videoItem: VideoItem? = null
        set(value) {
            // The field is assigned before the observables are updated, so observers reading
            // videoItem see the new item.
            field = value
            primaryTitle.o(value?.headline)
            secondaryTitle.o(value?.shortHeadline)
            // Only LiveItem counts as live. DVR segments are not live.
            liveStream.o(value is LiveItem)
            // Holds -1 for live, null, or unknown items.
            resumeMillis.o(resumeMillisOf(value))
        }
    open var videoItemSummary: VideoItemSummary? = null
    open var playlistNavigator: PlaylistNavigator? = null

    open val visible: d0_2<Boolean> = d0_2(true)
    open var subtitle: String = ""

    open val loading = d0_2(false)
    open val paused = d0_2(false)
    open val currentPosition: d0_2<Long> = d0_2(0L)
    open val duration: d0_2<Long> = d0_2(0L)

    open val title: d0_2<String> = d0_2("")
    private val primaryTitle = d0_2("")
    val secondaryTitle: d0_2<String> = d0_2("")
    val liveStream: d0_2<Boolean> = d0_2(false)
    val resumeMillis = d0_2(-1L)

    /**
     * Converts the duration from seconds to milliseconds. For example, 90 s becomes 90000 ms. -1
     * marks items without a duration.
     */
    protected fun resumeMillisOf(videoItem: VideoItem?): Long = when (videoItem) {
        is VodItem        -> TimeUnit.SECONDS.toMillis(videoItem.durationAsSeconds.toLong())
        is DvrSegmentItem -> TimeUnit.SECONDS.toMillis(videoItem.durationAsSeconds.toLong())
        else              -> -1L                      // LiveItem, null, vagy ismeretlen típus
    }

    open var errorHandler: ((Throwable) -> Unit)? = null

    abstract fun observeIsReady(): y_2<Boolean>

    abstract fun observeIsPlaying(): y_2<Boolean>

    abstract fun observePlayerState(): y_2<VideoPlayer>

    abstract fun observeTitle(): y_2<String>

    abstract fun observeSubtitle(): y_2<String>

    abstract fun release()

    abstract fun getViewingSession(): ActiveVideoHolder?

    abstract fun isPlaybackActive(): Boolean

}
