/*
 * Handles Leanback item clicks for league tags: a click on a LeagueTagItem stores its tag key in
 * AppSettings and then navigates to the tag page, passing the same key in PageNavArgs. Clicks on
 * any other item type are ignored.
 */
package app.leagues

import androidx.fragment.app.Fragment
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.navigation.fragment.NavHostFragment
import app.home.rowclick.PageNavArgs
import app.preferences.AppSettings
import app.res.ViewIds
import com.renvivex.common.data.entities.page.items.LeagueTagItem

class LeagueTagClickListener(
    private val fragment: Fragment,
    private val appSettings: AppSettings
) : OnItemViewClickedListener {

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        when (item) {
            is LeagueTagItem -> openLeagueTag(item)
        }
    }

    /**
     * A null tag key becomes an empty string both in the navigation arguments and in settings.
     */
    fun openLeagueTag(item: LeagueTagItem) {
        val pageNavArgs = PageNavArgs().apply {
            tag = item.getTagKey().orEmpty()
        }
        // The tag is saved before navigation starts, so it is already stored when the tag page
        // opens.
        appSettings.saveLeagueTag(item.getTagKey().orEmpty())
        NavHostFragment.findNavController(fragment).navigate(ViewIds.tagPage, pageNavArgs.bundle)
    }
}
