/*
 * Presents movie items as segment tiles. Each holder gets its view model injected when it is
 * built. On bind, the presenter writes the row's layout type into that model; the holder then
 * stores the item, adds a focus listener that copies focus into the model's selected flag, and
 * flushes the binding. Unbinding drops the listener and the binding.
 */
package app.tv.presenter

import android.view.LayoutInflater
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import androidx.core.os.trace
import app.binding.DvrVideoItemDataBinding
import app.modules.ComponentProvider
import app.tiles.viewmodel.DvrSegmentViewModel
import app.video.model.MovieItem
import app.video.model.VideoItem

class DvrItemPresenter(override val rowLayoutType: String) : LayoutTypePresenter(rowLayoutType) {

    class DvrViewHolder(private val binding: DvrVideoItemDataBinding) : ViewHolder(binding.root) {
        private val focusListener = OnFocusChangeListener { _, hasFocus ->
            binding.item?.isSelected = hasFocus
        }
        lateinit var viewModel: DvrSegmentViewModel

        /**
         * The application context must implement ComponentProvider or the cast throws, and
         * injection has to set viewModel before the next line reads it.
         */
        init {
            val context = binding.root.context.applicationContext
            (context as ComponentProvider).components.injectDvrSegmentViewHolder(this)
            binding.item = viewModel
        }

        fun bind(item: MovieItem) {
            binding.root.onFocusChangeListener = focusListener
            // Throws ClassCastException if the movie item is not also a VideoItem.
            viewModel.item = item as VideoItem
            binding.item = viewModel
            binding.executePendingBindings()
        }

        fun unbind() {
            binding.root.onFocusChangeListener = null
            binding.unbind()
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        trace("DvrItemPresenter-onBindViewHolder(viewholder, item)") {
            // trace is inline, so returning here leaves onBindViewHolder, and its section is still
            // closed.
            if (item !is MovieItem || viewHolder !is DvrViewHolder) return
            viewHolder.viewModel.layoutType = rowLayoutType
            viewHolder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = trace("DvrItemPresenter-onCreateViewHolder(viewgroup)") {
        val inflater = LayoutInflater.from(parent.context)
        val view = DvrVideoItemDataBinding.inflate(inflater, parent, false)
        DvrViewHolder(view)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        if (viewHolder is DvrViewHolder) viewHolder.unbind()
    }
}
