package app.leagues

import androidx.fragment.app.Fragment
import androidx.leanback.widget.h0_2
import androidx.leanback.widget.n0_2
import androidx.leanback.widget.t0_2
import androidx.leanback.widget.w0_2
import app.home.rowclick.PageNavArgs
import app.preferences.AppSettings
import app.res.ViewIds
import com.renvivex.common.data.entities.page.items.LeagueTagItem

class LeagueTagClickListener(
    private val fragment: Fragment,
    private val appSettings: AppSettings
) : h0_2 {

    /**
     * Items other than LeagueTagItem are ignored.
     */
    override fun a(itemViewHolder: n0_2.a_2?, item: Any?, rowViewHolder: w0_2.b_2?, row: t0_2?) {
        when (item) {
            is LeagueTagItem -> openLeagueTag(item)
        }
    }

    /**
     * The tag is saved to settings before navigating, so the destination page can already read it.
     */
    fun openLeagueTag(item: LeagueTagItem) {
        val pageNavArgs = PageNavArgs().apply {
            tag = item.tag
        }
        appSettings.saveLeagueTag(item.tag)
        j1.d_2.a(fragment).L(ViewIds.tagPage, pageNavArgs.bundle)
    }
}
