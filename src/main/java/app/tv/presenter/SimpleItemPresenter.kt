/*
 * Presents menu tiles with the league tag layout. Creation inflates the binding, bind puts the
 * tile into the holder's single reused view model and flushes it into the views, and unbind
 * releases the binding.
 */
package app.tv.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.binding.LeagueTagDataBinding
import app.tiles.viewmodel.LeagueTagViewModel
import app.video.model.MenuTile

class SimpleItemPresenter : Presenter() {

    class SimpleItemViewHolder(private val binding: LeagueTagDataBinding) : ViewHolder(binding.root) {
        /**
         * Kept for the holder's lifetime; each bind only swaps its tag.
         */
        private val itemModel: LeagueTagViewModel = LeagueTagViewModel()

        fun bind(item: MenuTile) {
            itemModel.tag = item
            binding.item = itemModel
            binding.executePendingBindings()
        }

        fun unbind() {
            binding.unbind()
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Items that are not menu tiles, or holders from another presenter, are skipped.
        if (item !is MenuTile || viewHolder !is SimpleItemViewHolder) return
        viewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = LeagueTagDataBinding.inflate(inflater, parent, false)

        return SimpleItemViewHolder(view)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        if (viewHolder is SimpleItemViewHolder) viewHolder.unbind()
    }
}
