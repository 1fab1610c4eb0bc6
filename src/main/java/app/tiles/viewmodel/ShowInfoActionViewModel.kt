/*
 * Binds a show-info action tile, exposing the action's label and a selection flag to data binding.
 */
package app.tiles.viewmodel

import androidx.databinding.BaseObservable
import app.res.BR
import com.renvivex.common.data.entities.page.items.ShowInfoActionItem

class ShowInfoActionViewModel : BaseObservable() {

    var showInfoAction: ShowInfoActionItem? = null
        set(value) {
            // There is no equality check, so assigning the same action still fires BR.tileItem.
            field = value
            notifyPropertyChanged(BR.tileItem)
        }

    var isSelected: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.selected)
        }

    val actionLabel: String
        get() = showInfoAction?.label ?: ""
}
