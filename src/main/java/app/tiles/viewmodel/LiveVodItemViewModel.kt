/*
 * Binds a tile that shows either a live event or an on-demand video. The item setter fires
 * BR.item, and every label is then recomputed on read by checking whether the item is a LiveItem
 * or a VodItem. Live items are labelled by their liveId state, with times converted from epoch
 * seconds; VOD items are labelled by their formatted duration. Localized strings and one date
 * pattern come from the ResourceRepository, and availability comes from the VideoFilter.
 */
package app.tiles.viewmodel

import android.text.format.DateUtils
import app.res.BR
import app.res.StringResIds
import app.support2.ResourceRepository
import app.support2.formatDuration
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import player.control.VideoFilter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class LiveVodItemViewModel(
    private val restrictionInfo: VideoFilter,
    private val resourceRepository: ResourceRepository
) : BaseTileViewModel() {

    private val timeFormat = SimpleDateFormat("EEE h:mm a", Locale.getDefault())
    /**
     * The pattern is read from resources once, at construction, and serves both today's upcoming
     * events and the pre-start text.
     */
    private val upcomingDateFormat = SimpleDateFormat(
        resourceRepository.getString(StringResIds.upcomingDatePattern),
        Locale.getDefault()
    )
    private val dateTimeFormat = SimpleDateFormat("EEE MMM d, h:mm a", Locale.getDefault())

    var item: VideoItem? = null
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.item)
        }

    var isSelected: Boolean = false
        private set

    var isVisible: Boolean = false
        private set

    var isFocused: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.selected)
        }

    var layoutType: String = "fiveacross"
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.layoutType)
        }

    /**
     * True only for a non-null item that the filter does not accept; the local copy keeps the null
     * check and the filter call on the same value.
     */
    val isAvailable: Boolean
        get() {
            val localItem = item
            return localItem != null && !restrictionInfo.accepts(localItem)
        }

    /**
     * Calling toString on a null result gives the text "null", not an empty string; the same holds
     * for itemImageUrl and itemSubtitle.
     */
    val itemText: String
        get() = item?.thumbnail.toString()

    val itemType: Int
        get() = if (item is LiveItem) {
            TYPE_LIVE
        } else {
            TYPE_VOD
        }

    val itemImageUrl: String
        get() = item?.videoUrl.toString()

    val liveStatus: String
        get() = if (item is LiveItem) (item as LiveItem).liveId else ""

    /**
     * Only a LiveItem in the "pre" state gets text: its start time is converted from seconds,
     * formatted with the resource pattern and inserted into the preStartFormat string.
     */
    val preStartDate: String
        get() {
            if (item !is LiveItem) return ""
            val liveItem = item as LiveItem
            var durationDate = ""
            if (liveItem.liveId == "pre") {
                val eventStart =
                    upcomingDateFormat.format(Date(TimeUnit.SECONDS.toMillis(liveItem.eventStart)))
                durationDate = resourceRepository.getFormattedString(
                    StringResIds.preStartFormat,
                    eventStart
                )
            }
            return durationDate
        }

    val displayLabel: String
        get() = when (item) {
            is LiveItem -> liveStatusLabel
            is VodItem -> vodDurationText
            else -> ""
        }

    private val liveStatusLabel: String
        get() {
            val liveItem = item as LiveItem
            val liveId = liveItem.liveId
            // Only "upcoming" goes on to format the start time; "pre", "post" and any other state
            // return a fixed localized label at once.
            val dateFormat = when {
                liveId == "upcoming" -> {
                    // today uses the resource pattern, within a week the weekday and time,
                    // otherwise the full date and time
                    val eventAsMillis = TimeUnit.SECONDS.toMillis(liveItem.eventStart)
                    // The checks run in order, so an event later today uses the resource pattern
                    // even though it also lies within the week. A past event on an earlier day
                    // fails both checks and gets the full date and time.
                    if (DateUtils.isToday(eventAsMillis)) {
                        upcomingDateFormat
                    } else if (isWithinWeek(eventAsMillis)) {
                        timeFormat
                    } else dateTimeFormat
                }
                liveId == "pre" -> return resourceRepository.getString(StringResIds.preStatusLabel)
                liveId == "post" -> return resourceRepository.getString(StringResIds.postStatusLabel)
                else -> return resourceRepository.getString(StringResIds.defaultStatusLabel)
            }
            // Locale.ROOT keeps the uppercasing independent of the device language; for example, a
            // weekday of "Fri" becomes "FRI".
            return dateFormat.format(Date(TimeUnit.SECONDS.toMillis(liveItem.eventStart)))
                .uppercase(
                    Locale.ROOT
                )
        }

    private val vodDurationText: String
        get() {
            // Reached only from the VodItem branch of displayLabel, so the cast holds.
            val durationAsSeconds = (item as VodItem).durationAsSeconds
            return formatDuration(durationAsSeconds.toLong())
        }

    val displayTitle: String
        get() = when (item) {
            is LiveItem -> liveItemTitle
            is VodItem -> vodTitle
            else -> ""
        }

    private val liveItemTitle: String
        get() {
            val headline = (item as LiveItem).segmentTitle
            return if (headline.isEmpty()) (item as LiveItem).shortHeadline else headline
        }

    private val vodTitle: String
        get() = (item as VodItem).headline

    val liveBadge: String
        get() = if (item is LiveItem) (item as LiveItem).prefix else ""

    val itemSubtitle: String
        get() = item?.liveTitle.toString()

    private fun isWithinWeek(timeAsMillis: Long): Boolean {
        // True if the time lies between now and a week from now
        val nowCalendar = Calendar.getInstance()
        val now = nowCalendar.timeInMillis
        // Seven days is 604,800,000 ms, and both ends of the window are inclusive.
        val weekFromNow = now + TimeUnit.DAYS.toMillis(7)

        return now <= timeAsMillis && timeAsMillis <= weekFromNow
    }

    companion object {

        private const val TYPE_LIVE = 1
        private const val TYPE_VOD = 2
    }
}
