/*
 * Presents promo link items in detail tiles. The presenter sets the row's layout type on the
 * holder's view model; the holder then stores the item, binds the model, installs a focus listener
 * that copies focus into the model's selected flag, and flushes the binding. Unbinding removes the
 * listener and the binding.
 */
package app.tv.presenter

import android.view.LayoutInflater
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import app.binding.ItemDetailBinding
import app.tiles.viewmodel.PromoLinkViewModel
import com.renvivex.common.data.entities.page.items.PromoLinkItem

// PromoLink presenter.
class PromoLinkPresenter(override val rowLayoutType:String) : PromoLinkBasePresenter(rowLayoutType) {

    class PromoLinkViewHolder(private val binding: ItemDetailBinding) : ViewHolder(binding.root) {
        private val focusListener = OnFocusChangeListener { _, hasFocus ->
            binding.item?.selected = hasFocus
        }
        /**
         * Created once per holder and reused across binds; layoutType is rewritten on every bind.
         */
        val viewModel = PromoLinkViewModel()

        fun bind(item: PromoLinkItem) {
            viewModel.promoLinkItem = item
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
        if (item !is PromoLinkItem || viewHolder !is PromoLinkViewHolder) return
        // Set before bind so that the immediate executePendingBindings sees the row's layout.
        viewHolder.viewModel.layoutType = rowLayoutType
        viewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = ItemDetailBinding.inflate(inflater, parent, false)
        return PromoLinkViewHolder(view)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        if (viewHolder is PromoLinkViewHolder) viewHolder.unbind()
    }
}
