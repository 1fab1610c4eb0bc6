/*
 * Picks the presenter for action items by the item's runtime type, and reuses one presenter
 * instance per type for as long as the selector lives.
 */
package app.tv.presenter

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import com.renvivex.common.data.entities.page.items.ShowInfoActionItem
import com.renvivex.common.data.entities.page.items.SignInActionItem
import com.renvivex.common.data.entities.page.items.ToggleActionItem

class ActionItemPresenterSelector : PresenterSelector() {

    private val showInfoPresenter = ShowInfoActionPresenter()
    private val signInPresenter = SignInActionPresenter()
    private val toggleActionPresenter = ToggleActionPresenter()

    /**
     * Matches on the item's class; an item of any other type, or null, gets no presenter.
     */
    override fun getPresenter(item: Any?) : Presenter? {
        return when(item) {
            is ShowInfoActionItem -> showInfoPresenter
            is SignInActionItem -> signInPresenter
            is ToggleActionItem -> toggleActionPresenter
            else -> null
        }
    }
}
