/*
 * Turns LeftNavItem data into leanback header rows and keeps them in step with a NavController. A
 * header click updates the selected flags, logs an analytics page click and navigates; destination
 * changes then expand or collapse the header through NavHeaderClickHandler. Call setNavController
 * and setHeaderClickHandler before buildNavItems, because building reads the current destination
 * to choose the initial row and registers the destination listener on the controller set at that
 * moment. The built rows are kept, and selection, text visibility and the listener all work on
 * them.
 */
package tv.navbar

import android.os.Bundle

import androidx.leanback.app.NavHeaderItem
import androidx.leanback.widget.PageRow
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavOptions

import app.analytics.AnalyticsTracker
import app.home.rowclick.PageNavArgs
import app.navigation.LeftNavItem
import app.navigation.NavPageType
import app.res.AnimIds
import app.res.ViewIds

import com.renvivex.common.dto.ks.row.tags.Tag

class NavBarController(private val analyticsTracker: AnalyticsTracker) {
    private var navController: NavController? = null
    private var headerClickHandler: NavHeaderClickHandler? = null
    private var navItems: List<PageRow>? = null
    /**
     * Falls back to the first row when no row is flagged selected; it is null only before rows are
     * built or when the list is empty.
     */
    val selectedItem: PageRow?
        get() =
            navItems.orEmpty().firstOrNull { (it.headerItem as? NavHeaderItem)?.selected?.value == true }
                ?: navItems?.firstOrNull()

    /**
     * While true, destination changes keep the header expanded instead of collapsing it.
     */
    private var playing = false

    fun setPlaying(playing: Boolean) {
        this.playing = playing
        if (playing) {
            headerClickHandler?.expand()
        } else {
            headerClickHandler?.collapse()
        }
    }

    fun setNavController(navController: NavController?) {
        this.navController = navController
    }

    fun setHeaderClickHandler(headerClickHandler: NavHeaderClickHandler) {
        this.headerClickHandler = headerClickHandler
    }

    fun buildNavItems(
        navBarItems: List<LeftNavItem>,
        headerClickCallback: () -> Unit,
    ): List<PageRow> {
        val currentDestination = navController?.currentDestination
        val currentPageType = currentDestination?.let { destinationSections[it.id] }

        // TAG pages and destinations missing from destinationSections start on row 0; for example,
        // on the shows destination with items [home, shows, settings], row 1 starts selected, and
        // if no item has the page type, indexOfFirst returns -1 and no row does.
        val defaultPosition = if (currentDestination == null || currentPageType == null || currentPageType == NavPageType.TAG) {
            0
        } else {
            navBarItems.indexOfFirst { it.pageType == currentPageType }
        }

        // Row ids are list positions, so the third item gets id 2; updateSelection and
        // navigateToSelected find rows by this id.
        val rowList = navBarItems.mapIndexed { index, pojo ->
            val id = index.toLong()
            PageRow(
                NavHeaderItem(
                    id,
                    pojo.text,
                    pojo.pageType,
                    {
                        // Click order: mark the row selected, navigate, then run the caller's
                        // callback.
                        updateSelection(id)
                        navigateToSelected(id)
                        headerClickCallback()
                    },
                    pojo.selectedIconUrl,
                    pojo.defaultIconUrl,
                    pojo.tag,
                    MutableLiveData(false),
                    MutableLiveData(index == defaultPosition),
                    pojo.fallbackSelectedIconRes,
                    pojo.fallbackDefaultIconRes,
                )
            )
        }

        // The listener is added on every build, so rebuilding registers one more listener on the
        // controller.
        registerDestinationListener()
        navItems = rowList

        return rowList
    }

    /**
     * Rows whose header is not a NavHeaderItem are skipped; LiveData.setValue must run on the main
     * thread.
     */
    fun setShowText(showText: Boolean) {
        navItems?.forEach {
            val item = it.headerItem as? NavHeaderItem ?: return@forEach

            item.showText.setValue(showText)
        }
    }

    /**
     * Clicking a TAG row keeps the current selection; any other click flags only the row with the
     * matching id and clears all the others.
     */
    private fun updateSelection(id: Long) {
        val itemSelected = navItems?.find { it.id == id }?.headerItem as? NavHeaderItem
        if (itemSelected?.pageType == NavPageType.TAG) return

        navItems?.forEach {
            val item = it.headerItem as? NavHeaderItem ?: return@forEach
            item.selected.setValue(item.id == id)
        }
    }

    private fun navigateToSelected(id: Long) {
        val item = navItems?.find { it.headerItem.id == id }?.headerItem as? NavHeaderItem
        item ?: return

        // An item with no name is logged with an empty title.
        val title = item.name?.lowercase() ?: ""
        when (item.pageType) {
            NavPageType.SHOWS -> {
                analyticsTracker.trackPageButtonClick("shows", title)
                // Top-level pages pop up to and including the main graph root, clearing the back
                // stack, and switch without animation.
                navigate(ViewIds.shows, null, ViewIds.mainGraph, inclusive = true, applyAnimation = false)
            }
            NavPageType.LEAGUES -> {
                analyticsTracker.trackPageButtonClick("leagues", title)
                navigate(ViewIds.leagues, null, ViewIds.mainGraph, inclusive = true, applyAnimation = false)
            }
            NavPageType.TAG -> {
                // A TAG row with no tag neither logs nor navigates.
                item.tag?.let {
                    analyticsTracker.trackPageButtonClick("featured league", title)
                    navigateToTag(it)
                }
            }
            NavPageType.SETTINGS -> {
                analyticsTracker.trackPageButtonClick("settings", title)
                navigate(ViewIds.settings, null, ViewIds.mainGraph, inclusive = true, applyAnimation = false)
            }
            else -> {
                analyticsTracker.trackPageButtonClick("home", title)
                navigate(ViewIds.home, null, ViewIds.mainGraph, inclusive = true, applyAnimation = false)
            }
        }
    }

    /**
     * Tag pages are pushed above home, which stays on the back stack, and use animations; a tag
     * type named "sport" opens the sport page, any other or missing type opens the tag page, and a
     * missing key is sent as an empty string.
     */
    private fun navigateToTag(tag: Tag) {
        val args = PageNavArgs().apply {
            this.tag = tag.key ?: ""
        }

        val sportDestination = if (tag.type?.name == "sport") {
            ViewIds.sportPage
        } else {
            ViewIds.tagPage
        }

        navigate(sportDestination, args.bundle, ViewIds.home, inclusive = false, applyAnimation = true)
    }

    private fun navigate(
        destinationId: Int,
        args: Bundle?,
        popupToId: Int,
        inclusive: Boolean,
        applyAnimation: Boolean,
    ) {
        val builder = NavOptions.Builder().setPopUpTo(popupToId, inclusive)
        if (applyAnimation) {
            builder.setEnterAnim(AnimIds.enter)
                .setExitAnim(AnimIds.exit)
                .setPopEnterAnim(AnimIds.popEnter)
                .setPopExitAnim(AnimIds.popExit)
        }

        // With no controller set, navigation is skipped without error.
        navController?.navigate(destinationId, args, builder.build())
    }

    private fun registerDestinationListener() {
        navController?.addOnDestinationChangedListener { _, destination, _ ->
            val currentPageType = destinationSections[destination.id]
            val currentItem = navItems.orEmpty()
                .mapNotNull { it.headerItem as? NavHeaderItem }
                .firstOrNull { it.pageType == currentPageType }
            val handler = headerClickHandler
            // Destinations outside the nav bar and playback keep the header expanded
            when {
                currentItem?.pageType == null -> handler?.expand()
                playing -> handler?.expand()
                else -> handler?.collapse()
            }
        }
    }

    companion object {
        /**
         * Tag and sport pages are absent from this map, so they start selection on row 0 and
         * always leave the header expanded.
         */
        private val destinationSections = mapOf(
            ViewIds.home to NavPageType.HOME,
            ViewIds.settings to NavPageType.SETTINGS,
            ViewIds.leagues to NavPageType.LEAGUES,
            ViewIds.shows to NavPageType.SHOWS
        )
    }
}
