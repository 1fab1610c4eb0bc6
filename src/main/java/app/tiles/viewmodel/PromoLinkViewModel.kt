/*
 * Binds a promo link tile; headline and thumbnail text are read from the current PromoLinkItem,
 * with empty strings when no item is set.
 */
package app.tiles.viewmodel

import app.res.BR
import app.utils.notifyBindingChange
import com.renvivex.common.data.entities.page.items.PromoLinkItem

class PromoLinkViewModel : BaseTileViewModel() {

    var promoLinkItem: PromoLinkItem? = null
        set(value) {
            if (field == value) return
            field = value
            // A change of item is published under BR.tileItem rather than an item id.
            notifyPropertyChanged(BR.tileItem)
        }

    var selected: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.selected)
        }

    val promoTitle: String
        get() = promoLinkItem?.headline ?: ""

    var layoutType: String = "fiveacross"
        set(value) {
            if (field == value) return
            field = value
            notifyBindingChange(BR.layoutType)
        }

    val promoSubtitle: String
        get() = promoLinkItem?.thumbnail ?: ""
}
