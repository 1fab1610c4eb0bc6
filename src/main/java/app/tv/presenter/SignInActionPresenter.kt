/*
 * Presents the sign-in action tile and ties its view model's observer to the hosting lifecycle.
 * The holder receives its view model by injection when it is created, and bind stores the item and
 * the focus listener. The observer is added when the view attaches to a window and removed when it
 * detaches, only when the view's context is a LifecycleOwner.
 */
package app.tv.presenter

import android.view.LayoutInflater
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.lifecycle.LifecycleOwner
import app.binding.ImageTextBinding
import app.modules.ComponentProvider
import app.viewmodel.SignInViewModel
import com.renvivex.common.data.entities.page.items.SignInActionItem

class SignInActionPresenter : Presenter() {

    class SignInActionViewHolder(private val binding: ImageTextBinding) : ViewHolder(binding.root) {
        /**
         * Focus is written into the model's isUserSignedIn flag, not into a selection flag.
         */
        private val focusListener = OnFocusChangeListener { _, hasFocus -> binding.item?.isUserSignedIn = hasFocus }
        lateinit var viewModel: SignInViewModel

        init {
            // The cast throws unless the application implements ComponentProvider; viewModel stays
            // unset until injection assigns it, and any read before then throws.
            val context = binding.root.context.applicationContext
            (context as ComponentProvider).components.injectSignInViewHolder(this)
        }

        fun bind(item: SignInActionItem) {
            viewModel.signInItem = item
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
        if (item !is SignInActionItem || viewHolder !is SignInActionViewHolder) return
        viewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return SignInActionViewHolder(binding)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        if (viewHolder is SignInActionViewHolder) viewHolder.unbind()
    }

    override fun onViewAttachedToWindow(holder: ViewHolder?) {
        val context = holder?.view?.context
        // Attach and detach use the same check on the same view's context, so an observer added
        // here is removed on detach.
        if (context is LifecycleOwner && holder is SignInActionViewHolder) {
            context.lifecycle.addObserver(holder.viewModel.observer)
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder?) {
        val context = holder?.view?.context
        if (context is LifecycleOwner && holder is SignInActionViewHolder) {
            context.lifecycle.removeObserver(holder.viewModel.observer)
        }
    }
}
