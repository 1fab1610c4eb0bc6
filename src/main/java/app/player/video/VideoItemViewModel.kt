package app.player.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
            primaryTitle.setValue(value?.headline)
            secondaryTitle.setValue(value?.shortHeadline)
            // Only LiveItem counts as live. DVR segments are not live.
            liveStream.setValue(value is LiveItem)
            // Holds -1 for live, null, or unknown items.
            resumeMillis.setValue(resumeMillisOf(value))
        }
    open var videoItemSummary: VideoItemSummary? = null
    open var playlistNavigator: PlaylistNavigator? = null

    open val visible: MutableLiveData<Boolean> = MutableLiveData(true)
    open var subtitle: String = ""

    open val loading = MutableLiveData(false)
    open val paused = MutableLiveData(false)
    open val currentPosition: MutableLiveData<Long> = MutableLiveData(0L)
    open val duration: MutableLiveData<Long> = MutableLiveData(0L)

    open val title: MutableLiveData<String> = MutableLiveData("")
    private val primaryTitle = MutableLiveData("")
    val secondaryTitle: MutableLiveData<String> = MutableLiveData("")
    val liveStream: MutableLiveData<Boolean> = MutableLiveData(false)
    val resumeMillis = MutableLiveData(-1L)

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

    abstract fun observeIsReady(): LiveData<Boolean>

    abstract fun observeIsPlaying(): LiveData<Boolean>

    abstract fun observePlayerState(): LiveData<VideoPlayer>

    abstract fun observeTitle(): LiveData<String>

    abstract fun observeSubtitle(): LiveData<String>

    /** The time left until a live event starts, as shown by the countdown views. */
    abstract fun observeCountdown(): LiveData<String>

    /** The ad time remaining is shown while an ad holds the player (loading is raised on ad start). */
    open fun getShowAdTimer(): LiveData<Boolean> = loading

    /** Set while the player's controls are shown (seek start, source change). */
    open fun observeControlsFlag(): LiveData<Boolean> = visible

    abstract fun loadAndPlay()

    abstract fun getViewingSession(): ActiveVideoHolder?

    abstract fun isPlaybackActive(): Boolean

}
