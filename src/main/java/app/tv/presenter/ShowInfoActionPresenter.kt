/*
 * Presents show-info action items in framed tiles. Each holder owns one view model. Bind stores
 * the action item in it, binds it, installs a focus listener that copies focus into the model's
 * selected flag, and flushes the binding; unbind removes the listener before releasing the
 * binding.
 */
package app.tv.presenter

import android.view.LayoutInflater
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.binding.ItemFrameBinding
import app.tiles.viewmodel.ShowInfoActionViewModel
import com.renvivex.common.data.entities.page.items.ShowInfoActionItem

class ShowInfoActionPresenter : Presenter() {

    class ShowInfoActionViewHolder(private val binding: ItemFrameBinding) : ViewHolder(binding.root) {
        private val viewModel = ShowInfoActionViewModel()
        /**
         * Looks up the model through binding.item when focus changes, so it does nothing while
         * binding.item is null.
         */
        private val focusListener = OnFocusChangeListener { _, hasFocus -> binding.item?.isSelected = hasFocus }

        fun bind(item: ShowInfoActionItem) {
            viewModel.showInfoAction = item
            binding.item = viewModel
            binding.root.onFocusChangeListener = focusListener
            binding.executePendingBindings()
        }

        fun unbind() {
            binding.root.onFocusChangeListener = null
            binding.unbind()
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Other item or holder types are left unbound.
        if (item !is ShowInfoActionItem || viewHolder !is ShowInfoActionViewHolder) return
        viewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemFrameBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ShowInfoActionViewHolder(binding)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        if (viewHolder is ShowInfoActionViewHolder) viewHolder.unbind()
    }
}
