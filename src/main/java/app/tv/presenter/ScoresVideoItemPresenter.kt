/*
 * Presents video items as highlight icon tiles inside a traced section. The presenter stamps the
 * row's layout type onto the holder's view model; the holder then stores the item, binds the
 * model, wires a focus listener that sets the model's focused flag, and flushes the binding.
 * Unbinding clears the listener and the binding.
 */
package app.tv.presenter

import android.view.LayoutInflater
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import androidx.core.os.trace
import app.binding.IconBinding
import app.tiles.viewmodel.HighlightsViewModel
import app.video.model.VideoItem

class ScoresVideoItemPresenter(override val rowLayoutType:String) : LayoutTypePresenter(rowLayoutType) {

    class ScoresVideoViewHolder(private val binding: IconBinding) : ViewHolder(binding.root) {
        private val focusListener = OnFocusChangeListener { _, hasFocus ->
            binding.data?.isFocused = hasFocus
        }
        val viewModel = HighlightsViewModel()

        fun bind(item: VideoItem) {
            viewModel.item = item
            binding.data = viewModel
            binding.root.onFocusChangeListener = focusListener
            binding.executePendingBindings()
        }

        fun unbind() {
            binding.root.onFocusChangeListener = null
            binding.unbind()
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        trace("ScoresVideoItemPresenter-onBindViewHolder(viewholder, item)") {
            // Mismatched item or holder types are skipped.
            if (item !is VideoItem || viewHolder !is ScoresVideoViewHolder) return
            viewHolder.viewModel.layoutType = rowLayoutType
            viewHolder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        trace("ScoresVideoItemPresenter-onCreateViewHolder(viewgroup)") {
        val inflater = LayoutInflater.from(parent.context)
        val view = IconBinding.inflate(inflater, parent, false)
        ScoresVideoViewHolder(view)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        if (viewHolder is ScoresVideoViewHolder) viewHolder.unbind()
    }
}
