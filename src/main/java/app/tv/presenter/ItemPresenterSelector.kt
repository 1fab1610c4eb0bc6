/*
 * Chooses a tile presenter for each item in a row. It builds one presenter of each kind for the
 * selector's row layout type and hands back the same instance every time.
 */
package app.tv.presenter

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import com.renvivex.common.data.entities.page.items.PromoLinkItem
import app.video.model.MovieItem
import app.video.model.VideoItem
import java.util.Locale
import java.util.Objects

class ItemPresenterSelector(private val rowLayoutType: String) : PresenterSelector() {

    private val promoLinkPresenter: PromoLinkPresenter = PromoLinkPresenter(rowLayoutType)
    private val dvrItemPresenter = DvrItemPresenter(rowLayoutType)
    private val scoresVideoPresenter = ScoresVideoItemPresenter(rowLayoutType)
    private val genericPresenter = LiveItemPresenter(rowLayoutType)

    override fun getPresenter(item: Any?): Presenter? {
        // The layout is lowercased with Locale.ROOT, so "ThreeAcrossHighlight" also counts as a
        // highlight layout. In those layouts the VideoItem check comes first, so every VideoItem
        // gets the scores presenter.
        return if (rowLayoutType.lowercase(Locale.ROOT) == "threeacrosshighlight" ||
            rowLayoutType.lowercase(Locale.ROOT) == "fouracrosshighlight") {
            if (item is VideoItem) scoresVideoPresenter
            else when (item) {
                is MovieItem -> dvrItemPresenter
                is VideoItem -> genericPresenter
                is PromoLinkItem -> promoLinkPresenter
                else -> null
            }
        } else {
            when (item) {
                is MovieItem -> dvrItemPresenter
                is VideoItem -> genericPresenter
                is PromoLinkItem -> promoLinkPresenter
                else -> null
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hash depend only on the layout string, compared case-sensitively, unlike
        // the lowercased check in getPresenter.
        if (other is ItemPresenterSelector && rowLayoutType == other.rowLayoutType) {
            return true
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return Objects.hash(rowLayoutType)
    }
}
