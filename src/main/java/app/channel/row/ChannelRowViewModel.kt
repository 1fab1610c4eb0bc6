/*
 * Bindable row model for a channel: title and subtitle start empty, and each setter notifies data
 * binding only when the value actually changes. The channel id and layout type stay fixed after
 * construction.
 */
package app.channel.row

import androidx.databinding.BaseObservable
import app.res.AttrIds

class ChannelRowViewModel(
    private val channelId: String,
    private val rowLayoutType: String
) : BaseObservable() {
    private var title = ""
    private var subtitle = ""

    /** The channel this row shows and its layout, as the row diff compares them. */
    val contentId: String get() = channelId
    val type: String get() = rowLayoutType

    fun getRowLayoutType(): String {
        return rowLayoutType
    }

    fun setTitle(title: String) {
        if (this.title == title) return

        this.title = title
        notifyPropertyChanged(AttrIds.title)
    }

    fun getTitle(): String {
        return title
    }

    fun setSubtitle(subtitle: String) {
        if (this.subtitle == subtitle) return

        this.subtitle = subtitle
        notifyPropertyChanged(AttrIds.subtitle)
    }

    fun getSubtitle(): String {
        return subtitle
    }

    /**
     * A row is ready only once both texts are non-empty; a string holding just a space still
     * counts.
     */
    fun isReady(): Boolean {
        return !title.isEmpty() && !subtitle.isEmpty()
    }
}
