/*
 * Presents menu tiles with the base item layout. Each holder keeps one view model; every bind
 * swaps its tag, passes it through the binding's setItem and flushes, and unbinding releases the
 * binding.
 */
package app.tv.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.binding.ItemBindingBase
import app.tiles.viewmodel.LeagueTagViewModel
import app.video.model.MenuTile

class SecondaryContentPresenter : Presenter() {

    class SecondaryContentViewHolder(private val binding: ItemBindingBase) : ViewHolder(binding.root) {
        private val itemModel: LeagueTagViewModel = LeagueTagViewModel()

        fun bind(item: MenuTile) {
            itemModel.tag = item
            binding.setItem(itemModel)
            // Flushes at once, so the new tag is shown without waiting for the next frame.
            binding.executePendingBindings()
        }

        fun unbind() {
            binding.unbind()
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        if (item !is MenuTile || viewHolder !is SecondaryContentViewHolder) return
        viewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = ItemBindingBase.inflate(inflater, parent, false)

        return SecondaryContentViewHolder(view)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        // Only holders this presenter created are unbound.
        if (viewHolder is SecondaryContentViewHolder) viewHolder.unbind()
    }
}
