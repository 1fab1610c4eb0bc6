/*
 * Leanback presenter that inflates a media item layout for video items. It binds each item to an
 * injected view model tagged with the row's layout type and mirrors view focus into that model.
 * Holders receive their view model by injection in their constructor, so bind always runs after
 * injection. Unbind detaches the focus listener and the data binding, so a recycled view keeps no
 * stale state.
 */
package app.tv.presenter

import android.os.Trace
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.binding.MediaItemBinding
import app.tiles.viewmodel.LiveVodItemViewModel
import app.video.model.VideoItem
import app.modules.ComponentProvider as CommonUiComponentProvider

/**
 * Presents a live item
 */
class LiveItemPresenter(rowLayoutType: String) :
    LayoutTypePresenter(rowLayoutType) {

    override val rowLayoutType: String

    init {
        this.rowLayoutType = rowLayoutType
    }

    /**
     * Each bind is wrapped in a systrace section; the finally block ends it even on the early
     * return.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        Trace.beginSection("LiveItemPresenter-onBindViewHolder(viewholder, item)")
        try {
            // Items that are not VideoItem, or holders created by another presenter, are skipped
            // without binding.
            if (item !is VideoItem || viewHolder !is LiveItemViewHolder) {
                return
            }

            // Set before bind, so the pending bindings run there already see this row's layout
            // type.
            viewHolder.viewModel.layoutType = rowLayoutType
            viewHolder.bind(item)
        } finally {
            Trace.endSection()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        Trace.beginSection("LiveItemPresenter-onCreateViewHolder(viewgroup)")
        try {
            val binding = MediaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LiveItemViewHolder(binding)
        } finally {
            Trace.endSection()
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        if (viewHolder is LiveItemViewHolder) {
            viewHolder.unbind()
        }
    }

    class LiveItemViewHolder(private val binding: MediaItemBinding) : ViewHolder(binding.root) {
        private val focusChangeListener: View.OnFocusChangeListener

        lateinit var viewModel: LiveVodItemViewModel

        init {

            // Requires the application object to implement the component provider; otherwise this
            // cast throws.
            val componentProvider = binding.root.context.applicationContext as CommonUiComponentProvider
            componentProvider.components.injectLiveItemViewHolder(this)
            // Created once per holder and reattached on each bind, since unbind clears it.
            focusChangeListener = View.OnFocusChangeListener { view, hasFocus -> onFocusChanged(this, view, hasFocus) }
        }

        fun bind(item: VideoItem) {
            viewModel.item = item
            binding.item = viewModel
            binding.root.onFocusChangeListener = focusChangeListener
            binding.executePendingBindings()
        }

        fun unbind() {
            binding.root.onFocusChangeListener = null
            binding.unbind()
        }

        companion object {
            private fun onFocusChanged(
                holder: LiveItemViewHolder,
                view: View,
                hasFocus: Boolean
            ) {
                val binding = holder.binding
                // Focus is written to whatever model is bound; before the first bind the item is
                // null and the change is dropped.
                binding.item?.isFocused = hasFocus
            }
        }
    }
}
