/*
 * Binds a league tag menu tile and derives every label from the current MenuTile; only the
 * abbreviation needs the tile to be a LeagueTagItem.
 */
package app.tiles.viewmodel

import androidx.databinding.BaseObservable
import app.res.BR
import app.video.model.MenuTile
import com.renvivex.common.data.entities.page.items.LeagueTagItem

class LeagueTagViewModel : BaseObservable() {

    var tag: MenuTile? = null
        set(value) {
            // Assigning an equal tag is ignored, so BR.tag fires only on a real change.
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.tag)
        }

    val leagueTagLabel: String
        get() {
            // Any other MenuTile type, or null, shows no abbreviation.
            return if (tag is LeagueTagItem) {
                (tag as LeagueTagItem).displayAbbreviation
            } else ""
        }

    val tagTitle: String?
        get() {
            return tag?.getDisplayName()
        }

    val tagSubtitle: String?
        get() {
            return tag?.getThumbnailActiveUrl()
        }

    val tagDetail: String?
        get() {
            return tag?.getThumbnailUrl()
        }

    val tagBadge: String?
        get() {
            return tag?.getRolloverAnimationJsonUrl()
        }
}
