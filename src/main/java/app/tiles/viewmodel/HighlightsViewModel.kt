/*
 * Binds a highlights tile, recomputing each text property on read from the current item, so
 * setting item and firing BR.item drives every refresh. Text fields come from the item's
 * highlights record when the item is a HighlightsHolder, and the duration only when it is a
 * VodItem. Focus and layout changes notify their own binding ids, and focus is reported under
 * BR.selected.
 */
package app.tiles.viewmodel

import androidx.databinding.BaseObservable
import app.res.BR
import app.support2.formatDuration
import app.video.model.HighlightsHolder
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.VodItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HighlightsViewModel : BaseObservable() {

    var item: VideoItem? = null
        set(value) {
            // Unlike the other setters, this one notifies even when the same item is assigned
            // again.
            field = value
            notifyPropertyChanged(BR.item)
        }

    var isSelected: Boolean = false
        private set

    var isVisible: Boolean = false
        private set

    /**
     * Focus is published under BR.selected, so bindings that observe selection follow this flag.
     */
    var isFocused: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.selected)
        }

    /**
     * One instance per view model, reused by formattedDate, giving weekday, abbreviated month and
     * day in the device locale.
     */
    private val dateFormat = SimpleDateFormat("EEE, MMM d", Locale.getDefault())

    var layoutType: String = "fouracrosshighlight"
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.layoutType)
        }

    /**
     * Every highlights getter below follows one pattern: it reads a single field of the holder's
     * highlights and returns an empty string when the item is null, is not a HighlightsHolder, or
     * has no highlights.
     */
    val highlightsHeadline: String
        get() {
            val highlights = (item as? HighlightsHolder)?.highlights
            return highlights?.leagueName ?: ""
        }

    val highlightsSubheadline: String
        get() {
            val highlights = (item as? HighlightsHolder)?.highlights
            return highlights?.awayTeamLogo ?: ""
        }

    val highlightsDescription: String
        get() {
            val highlights = (item as? HighlightsHolder)?.highlights
            return highlights?.awayTeamNickName ?: ""
        }

    val highlightsFooter: String
        get() {
            val highlights = (item as? HighlightsHolder)?.highlights
            return highlights?.awayTeamScore ?: ""
        }

    val highlightsCaption: String
        get() {
            val highlights = (item as? HighlightsHolder)?.highlights
            return highlights?.gameDetail ?: ""
        }

    val highlightsBadge: String
        get() {
            val highlights = (item as? HighlightsHolder)?.highlights
            return highlights?.homeTeamLogo ?: ""
        }

    val highlightsCredit: String
        get() {
            val highlights = (item as? HighlightsHolder)?.highlights
            return highlights?.homeTeamNickName ?: ""
        }

    val highlightsLabel: String
        get() {
            val highlights = (item as? HighlightsHolder)?.highlights
            return highlights?.homeTeamScore ?: ""
        }

    val highlightsTag: String
        get() {
            val highlights = (item as? HighlightsHolder)?.highlights
            return highlights?.leagueLogo ?: ""
        }

    val itemDuration: String
        get() {
            // Any item that is not a VodItem, including null, gives an empty duration.
            return when (item) {
                is VodItem -> formatDuration((item as VodItem).durationAsSeconds.toLong())
                else -> ""
            }
        }

    val formattedDate: String
        get() {
            val highlights = (item as? HighlightsHolder)?.highlights
            // scheduledDateTime is in seconds and is scaled to milliseconds, so 90 becomes 90000;
            // zero or a negative value means no date and yields an empty string.
            return if (highlights != null && highlights.scheduledDateTime > 0) {
                dateFormat.format(Date(highlights.scheduledDateTime * 1000))
            } else {
                ""
            }
        }

    val itemDescription: String
        get() = item?.thumbnail ?: ""
}
