/*
 * Open base for tiles backed by a VideoItem that holds the item, the selection state and the
 * layout state, and each setter notifies its binding id only when the value actually changes.
 */
package app.tiles.viewmodel

import app.res.BR
import app.video.model.VideoItem
import player.control.VideoFilter

open class RestrictableItemViewModel(
    private val restrictionInfo: VideoFilter
) : BaseTileViewModel() {

    open var isSelected: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.selected)
        }

    /**
     * Focus and visibility stay false here unless a subclass overrides them.
     */
    open val isFocused: Boolean = false

    open val isVisible: Boolean = false

    var layoutType: String = "fiveacross"
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.layoutType)
        }

    open var item: VideoItem? = null
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.item)
        }

    open val itemTitle: String
        get() = item?.headline ?: ""
}
