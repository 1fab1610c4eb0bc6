/*
 * Leanback click listener that turns clicks on settings row items into calls on the
 * SettingsViewModel's callback fields. It branches on the item's class. Info items run a dialog
 * action or the legal action, sign-in items report the relevant session state, and toggle items
 * flip autoplay. A callback left null makes the matching click do nothing.
 */
package app.settings

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.renvivex.common.data.entities.page.items.ShowInfoActionItem
import com.renvivex.common.data.entities.page.items.SignInActionItem
import com.renvivex.common.data.entities.page.items.ToggleActionItem
import timber.log.Timber

class ShowActionClickListener(private val viewModel: SettingsViewModel) : OnItemViewClickedListener {
    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        rowItem: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {

        // also runs even when the context is null, so items are dispatched regardless, and only
        // the legal branch uses the context.
        itemViewHolder?.view?.context.also { context ->
            when (rowItem) {
                is ShowInfoActionItem -> {
                    when {
                        rowItem.contentUrl.startsWith("dialog://") -> {
                            handleDialogAction(rowItem)
                        }

                        rowItem.id.equals("legal", ignoreCase = true) -> {
                            handleLegalAction(context, rowItem.contentUrl)
                        }
                    }
                }

                is SignInActionItem -> {
                    // "mvpd" passes passSettings.isSignedIn to loadingListener, and "aa" passes
                    // accessSettings.isAuthenticated to toggleListener.
                    when (rowItem.type) {
                        "mvpd" -> handleMvpdSignIn()
                        "aa" -> handleSignIn()
                        else -> Timber.d("Unknown sign-in type: %s", rowItem)
                    }

                }

                is ToggleActionItem -> {
                    toggleAutoPlay()
                }

                else -> {}
            }
        }
    }

    private fun handleDialogAction(item: ShowInfoActionItem?) {
        item?.contentUrl
            ?.removePrefix("dialog://").also {
                when (it) {
                    "customer_support" -> viewModel.customerSupportAction?.invoke()
                    else -> {}
                }
            }
    }

    /**
     * An empty URL, or a context that is not a FragmentActivity, invokes nothing.
     */
    private fun handleLegalAction(context: Context?, url: String) {
        if (url.isEmpty()) {
            return
        }
        when (context) {
            is FragmentActivity -> {
                viewModel.legalAction?.invoke()
            }
        }
    }

    private fun handleMvpdSignIn() = viewModel.loadingListener?.invoke(
        viewModel.passSettings.isSignedIn
    )

    private fun handleSignIn() = viewModel.toggleListener?.invoke(
        viewModel.accessSettings.isAuthenticated
    )

    private fun toggleAutoPlay() = with(viewModel) {
        // Writes the negation of the current value, and the view model's setter also notifies
        // binding.
        isAutoPlayEnabled = isAutoPlayEnabled.not()
    }
}
