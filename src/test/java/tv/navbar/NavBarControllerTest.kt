/*
 * Drives NavBarController against a real NavHostController built from the app's main graph.
 * Recording navigators stand in for the fragment, dialog and activity navigators, so no screen is
 * ever created. Each test builds the nav rows, clicks one header, and checks the resulting
 * destination and back stack. It also checks the arguments of the last trackPageButtonClick call,
 * which a proxy AnalyticsTracker captures.
 */
package tv.navbar

import android.os.Bundle
import androidx.leanback.app.NavHeaderItem
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import app.analytics.AnalyticsTracker
import app.home.rowclick.PageNavArgs
import app.navigation.LeftNavItem
import app.navigation.NavPageType
import app.res.ViewIds
import com.renvivex.common.dto.ks.row.tags.Tag
import com.renvivex.common.dto.ks.row.tags.TagType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class NavBarControllerTest {

    /** Keeps the destinations of the app's graph without creating their screens. */
    private class RecordingNavigator(private val navigatorName: String) : Navigator<NavDestination>() {
        /**
         * Gives a plain destination for each graph element of this navigator's kind, so the graph
         * inflates without the real screen classes.
         */
        override fun createDestination() = NavDestination(navigatorName)
        /**
         * Returning the destination, rather than null, tells NavController to push it onto the
         * back stack as if it had been shown.
         */
        override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?) = destination
    }

    /**
     * Each entry holds the argument list of one trackPageButtonClick call.
     */
    private val clicks = mutableListOf<List<Any?>>()
    /**
     * Every call returns null, which fits methods that return nothing or an object. Only
     * trackPageButtonClick is recorded, so args, which is null for methods without parameters, is
     * read only when it has values.
     */
    private val tracker = Proxy.newProxyInstance(AnalyticsTracker::class.java.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, method, args ->
        if (method.name == "trackPageButtonClick") clicks.add(args.toList())
        null
    } as AnalyticsTracker

    private lateinit var navController: NavHostController

    @Before
    fun setUp() {
        navController = NavHostController(RuntimeEnvironment.getApplication())
        // These names must match the navigator names the graph uses, or setGraph fails to find a
        // navigator.
        for (name in listOf("fragment", "dialog", "activity")) {
            navController.navigatorProvider.addNavigator(name, RecordingNavigator(name))
        }
        navController.setGraph(app.R.xml.main_graph)
        // Every test starts from home.
        navController.navigate(ViewIds.home)
    }

    private fun click(controller: NavBarController, items: List<LeftNavItem>, index: Int) {
        // Assumes buildNavItems returns one row per item in the same order, so index picks the
        // matching item.
        val rows = controller.buildNavItems(items) {}
        (rows[index].headerItem as NavHeaderItem).onClick()
    }

    @Test
    fun anItemOpensItsPageInPlaceOfTheCurrentOne() {
        val controller = NavBarController(tracker)
        controller.setNavController(navController)
        val items = listOf(LeftNavItem("Home", NavPageType.HOME), LeftNavItem("Shows", NavPageType.SHOWS),
            LeftNavItem("Leagues", NavPageType.LEAGUES), LeftNavItem("Settings", NavPageType.SETTINGS))

        click(controller, items, 1)
        assertEquals(ViewIds.shows, navController.currentDestination?.id)
        // A page item sends two arguments that are both "shows" here.
        assertEquals(listOf("shows", "shows"), clicks.last())

        click(controller, items, 3)
        assertEquals(ViewIds.settings, navController.currentDestination?.id)
        // Each page replaces the graph's back stack, so back leaves the app from here.
        assertEquals(listOf(ViewIds.mainGraph, ViewIds.settings), navController.currentBackStack.value.map { it.destination.id })
        // The header clicked last is the one left selected.
        assertEquals(true, (controller.selectedItem?.headerItem as NavHeaderItem).selected.value)
        assertEquals(NavPageType.SETTINGS, (controller.selectedItem?.headerItem as NavHeaderItem).pageType)
    }

    @Test
    fun aSportTagOpensTheSportPageAboveHomeWithItsKey() {
        val controller = NavBarController(tracker)
        controller.setNavController(navController)
        val tag = Tag(key = "football", type = TagType(name = "sport"))
        val items = listOf(LeftNavItem("Home", NavPageType.HOME), LeftNavItem("Football", NavPageType.TAG, tag = tag))

        click(controller, items, 1)

        val entry = navController.currentBackStackEntry!!
        assertEquals(ViewIds.sportPage, entry.destination.id)
        assertEquals("football", PageNavArgs(entry.arguments).tag)
        // Unlike a page item, the sport page is pushed above home instead of replacing it.
        assertTrue(navController.currentBackStack.value.any { it.destination.id == ViewIds.home })
        // A sport tag sends "featured league" together with the tag's key.
        assertEquals(listOf("featured league", "football"), clicks.last())
    }
}
