/*
 * Presents toggle action items in a header row layout, binding each to an injected toggle view
 * model whose checked flag follows the row's focus. While a holder's view is attached to a window,
 * its view model's lifecycle observer is registered with the view's context if that context is a
 * LifecycleOwner. The observer is removed again on detach, so observation spans only the attached
 * period. Bind and unbind set and clear the focus listener and the data binding.
 */
package app.tv.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.lifecycle.LifecycleOwner
import app.binding.HeaderRowBinding
import app.tiles.viewmodel.ToggleViewModel
import com.renvivex.common.data.entities.page.items.ToggleActionItem
import app.modules.ComponentProvider as CommonUiComponentProvider

class ToggleActionPresenter : Presenter() {
    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        if (item is ToggleActionItem && viewHolder is ToggleActionViewHolder) {
            viewHolder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val binding = HeaderRowBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ToggleActionViewHolder(binding)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        if (viewHolder is ToggleActionViewHolder) {
            viewHolder.unbind()
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder?) {
        // Add lifecycle observer
        val parent = holder?.view?.context
        // Only a context that is itself a LifecycleOwner gets the observer; a ContextWrapper
        // around one fails this check and registration is skipped.
        if (parent is LifecycleOwner && holder is ToggleActionViewHolder) {
            val observer = holder.viewModel.lifecycleObserver
            parent.lifecycle.addObserver(observer)
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder?) {
        val parent = holder?.view?.context
        // Uses the same check as attach, so an observer added on attach is the one removed here.
        if (parent is LifecycleOwner && holder is ToggleActionViewHolder) {
            val observer = holder.viewModel.lifecycleObserver
            parent.lifecycle.removeObserver(observer)
        }
    }

    class ToggleActionViewHolder(private val binding: HeaderRowBinding) : ViewHolder(
        binding.root
    ) {
        private val focusChangeListener: View.OnFocusChangeListener

        /**
         * Filled by injection in init, before any bind or attach reads it.
         */
        lateinit var viewModel: ToggleViewModel

        init {
            val componentProvider = binding.root.context.applicationContext as CommonUiComponentProvider
            componentProvider.components.injectToggleActionViewHolder(this)
            focusChangeListener = View.OnFocusChangeListener { view, hasFocus -> onFocusChanged(this, view, hasFocus) }
        }

        fun bind(item: ToggleActionItem) {
            viewModel.toggleAction = item
            binding.headerModel = viewModel
            binding.root.onFocusChangeListener = focusChangeListener
            binding.executePendingBindings()
        }

        fun unbind() {
            binding.root.onFocusChangeListener = null
            binding.unbind()
        }

        companion object {
            private fun onFocusChanged(
                holder: ToggleActionViewHolder,
                view: View,
                hasFocus: Boolean
            ) {
                val binding = holder.binding
                val headerModel = binding.headerModel
                // Gaining focus sets the checked flag true and losing focus sets it false; with no
                // model bound yet nothing changes.
                headerModel?.isChecked = hasFocus
            }
        }
    }
}
