package presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.renvivex.common.data.entities.page.items.CircleTagItem
import com.renvivex.commonui.widgets.cell.StaticCircleTagItemCell

/**
 * Presents a show of the All Shows grid as a circular tag cell with its focused and unfocused
 * artwork.
 */
class ShowPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(StaticCircleTagItemCell(parent.context, null))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val show = item as CircleTagItem
        (viewHolder.view as StaticCircleTagItemCell).apply {
            logoImageUrl = show.getThumbnailUrl()
            logoImageActiveUrl = show.getThumbnailActiveUrl()
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }
}
