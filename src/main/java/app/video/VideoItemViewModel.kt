/*
 * Turns one VideoItem into observable display fields for a data-bound carousel or home tile,
 * notifying each bound property when it changes. setVideoItem stores the item and derives title,
 * subtitle, description, badge, start time and status text, with separate rules for live and other
 * items. Getters recompute visibility, placeholder and action label from the live id at read time.
 * The model also registers itself with a carousel controller when set or playing. Through a
 * watcher, it re-enables itself when the home view is restored or refreshed.
 */
package app.video

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BaseObservable
import app.carousel.HeroCarouselController
import app.home.HomeViewListenerHost
import app.image.ImageUrls
import app.markdown.BoldElement
import app.markdown.MarkdownFormatter
import app.res.AttrIds
import app.res.Drawables
import app.res.ItemIds
import app.res.StringResIds
import app.video.model.LiveItemHandler
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.commonui.widgets.home.HomeViewListener
import app.support2.ResourceRepository
import app.support2.TimeUtils
import text.TypefaceSpan
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VideoItemViewModel(private val resourceRepository: ResourceRepository) :
    BaseObservable() {

    private var videoItem: VideoItem? = null
    private var player: HeroCarouselController? = null
    private var watcher: HomeViewListenerHost? = null
    private var showStartTime: Boolean = false
    private var statusText: String? = null
    private var showBadge: Boolean = false
    private var formattedDuration: String? = null
    private var title = ""
    private var subtitle = ""
    private var description = ""
    private var timeLabel = ""
    private var enabled = true
    private var playing: Boolean = false
    /**
     * Registered and removed through setWatcher; both callbacks set enabled back to true and
     * notify the binding.
     */
    private val listener: HomeViewListener = object : HomeViewListener {
        override fun onHomeViewRestored() {
            setEnabled(true)
        }

        override fun onHomeViewRefreshed() {
            setEnabled(true)
        }
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun getDescription(): String {
        return description
    }

    fun getVideoItem(): VideoItem? {
        return videoItem
    }

    private fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
        notifyPropertyChanged(AttrIds.subtitle)
    }

    /**
     * This is a 12-hour clock with AM/PM, built once with the default locale at construction, so a
     * later locale change does not affect it.
     */
    private val timeFormat = SimpleDateFormat("h:mm a", Locale.getDefault())

    private fun setTimeLabel(timeLabel: String) {
        this.timeLabel = timeLabel
        notifyPropertyChanged(AttrIds.timeLabel)
    }

    private fun setTitle(title: String) {
        this.title = title
        notifyPropertyChanged(AttrIds.title)
    }

    private fun setStatusText(statusText: String?) {
        this.statusText = statusText
        notifyPropertyChanged(AttrIds.statusText)
    }

    private fun setShowStartTime(showStartTime: Boolean) {
        this.showStartTime = showStartTime
        notifyPropertyChanged(AttrIds.showStartTime)
    }

    private fun setShowBadge(showBadge: Boolean) {
        this.showBadge = showBadge
        notifyPropertyChanged(AttrIds.showBadge)
    }

    private fun setDescription(description: String) {
        this.description = description
        notifyPropertyChanged(AttrIds.description)
    }

    /**
     * This is always 1: nothing in this class assigns it, and it is only read by getLayoutType.
     */
    private var layoutType: Int? = 1

    private fun bindVideoItem(video: VideoItem?) {
        // The value comes from the thumbnail URL passed through stripResizePrefix, and it is null
        // when the item or its thumbnail is null.
        formattedDuration =
            video?.thumbnail?.let { ImageUrls.stripResizePrefix(it) }
        // For items that are not live, statusText and timeLabel are not reset and keep whatever an
        // earlier binding set.
        when (video) {
            is LiveItem -> bindLiveItem(video)
            else -> {
                setTitle("")
                setDescription("")
                setSubtitle(video?.headline ?: "")
                setShowBadge(false)
                setShowStartTime(false)
            }
        }
    }

    private fun bindLiveItem(liveItem: LiveItem) {
        setShowBadge(true)
        // Linear channels clear the title, show the live title as subtitle and use the segment
        // title, falling back to the headline when blank.
        when ("live-linear" == liveItem.classification) {
            true -> {
                setTitle("")
                setSubtitle(liveItem.liveTitle)
                val description: String =
                    liveItem.segmentTitle.ifBlank { liveItem.headline }
                setDescription(description)
                setStatusText(resourceRepository.getString(StringResIds.statusLive))
                setShowStartTime(false)
            }

            else -> {
                // calculate title
                // first check for prefix
                val title =
                    if (liveItem.prefix.isNotBlank() && liveItem.liveTitle.isNotBlank())
                        "__${liveItem.prefix}__ • ${liveItem.liveTitle}"
                    else if (liveItem.prefix.isNotBlank()) "__${liveItem.prefix}__"
                    else if (liveItem.liveTitle.isNotBlank()) liveItem.liveTitle
                    else ""

                setTitle(title)
                setSubtitle(liveItem.headline)
                setDescription(liveItem.description)

                // timeLabel changes only when the start time is shown, so otherwise it keeps its
                // previous text.
                setShowStartTime(TimeUtils.shouldShowStartTime(liveItem.eventStart))
                if (showStartTime) {
                    // eventStart is in seconds, so it is scaled to milliseconds: 3600 becomes
                    // Date(3600000).
                    val time = timeFormat.format(Date(liveItem.eventStart * 1000))

                    setTimeLabel(time)
                }
                // For "upcoming", the return leaves bindLiveItem before setStatusText runs, hiding
                // the badge and leaving the previous status text in place.
                setStatusText(
                    when (liveItem.liveId) {
                        "pre" -> resourceRepository.getString(StringResIds.statusPre)
                        "post" -> resourceRepository.getString(StringResIds.statusPost)
                        "upcoming" -> {
                            setShowBadge(false)
                            return
                        }

                        else -> resourceRepository.getString(StringResIds.statusLive)
                    }
                )
            }
        }
    }

    /**
     * Items that are not LiveItemHandler give a null live id and so stay visible; only "upcoming"
     * hides playback.
     */
    fun getPlaybackVisibility(): Int {
        return when ((videoItem as? LiveItemHandler)?.liveId) {
            "upcoming" -> View.GONE
            else -> View.VISIBLE
        }
    }

    /**
     * This acts only when a controller is set and reports itself enabled, then delegates to its
     * playSelectedItem.
     */
    fun pausePlayer() {
        if (player?.isEnabled == true)
            player?.playSelectedItem()
    }

    fun setPlaying(playing: Boolean) {
        // The early return skips a redundant notification. Switching to playing makes this model
        // the controller's current carousel item, while switching off leaves that reference as it
        // is.
        if (this.playing == playing) return
        this.playing = playing
        notifyPropertyChanged(AttrIds.playing)
        if (this.playing) player?.carouselItemViewModel = this
    }

    fun setPlayer(player: HeroCarouselController?) {
        this.player = player
        // The model registers itself on every non-null controller, whether or not it is playing.
        player?.carouselItemViewModel = this
    }

    fun setWatcher(watcher: HomeViewListenerHost?) {
        // A non-null watcher only gets the listener added; the listener is removed from the stored
        // watcher only when null is passed.
        if (watcher != null) {
            watcher.addListener(listener)
        } else {
            this.watcher?.removeListener(listener)
        }
        this.watcher = watcher
    }

    /**
     * Each call builds new styles in which the bold element uses the font resource loaded from the
     * given context.
     */
    fun createAdapter(context: Context): MarkdownFormatter.MarkdownElementStyles? {
        val styles = MarkdownFormatter.MarkdownElementStyles()
        styles.setElement(BoldElement(listOf(TypefaceSpan(ResourcesCompat.getFont(context, ItemIds.boldFont)))))
        return styles
    }

    fun getSubtitle(): String {
        return subtitle
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        notifyPropertyChanged(AttrIds.enabled)
    }

    /**
     * Upcoming live items get no placeholder, and every other item gets the repository's
     * placeholder drawable.
     */
    fun getPlaceholderIcon(): Drawable? {
        return when ((videoItem as? LiveItemHandler)?.liveId) {
            "upcoming" -> null
            else -> resourceRepository.getDrawable(Drawables.placeholderIcon)
        }
    }

    /**
     * Binding runs before the videoItem notification, so observers reacting to it already see the
     * derived labels.
     */
    fun setVideoItem(item: VideoItem?) {

        videoItem = item
        bindVideoItem(item)
        notifyPropertyChanged(AttrIds.videoItem)
    }

    /**
     * Upcoming live items get the upcoming action text, and every other item, including those that
     * are not live, gets the default.
     */
    fun getActionLabel(): String {
        return resourceRepository.getString(
            if ((videoItem as? LiveItemHandler)?.liveId == "upcoming") {
                StringResIds.actionUpcoming
            } else {
                StringResIds.actionDefault
            }
        )
    }

    fun getTimeLabel(): String {
        return timeLabel
    }

    fun getTitle(): String {
        return title
    }

    fun getLayoutType(): Int? {
        return layoutType
    }

    fun getStatusText(): String? {
        return statusText
    }

    fun getFormattedDuration(): String? {
        return formattedDuration
    }

    fun isShowStartTime(): Boolean {
        return showStartTime
    }

    fun isShowBadge(): Boolean {
        return showBadge
    }
}
