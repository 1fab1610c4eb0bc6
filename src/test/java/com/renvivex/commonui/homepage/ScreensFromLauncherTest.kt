/*
 * Launches the launcher activity through the Tv helper against a LocalBackend on port 8765 and
 * walks to each screen as a user would. It gets there by remote keys, or by finding a
 * left-navigation entry or tile by its text and clicking it. host and screen read the navigation
 * host's newest fragment, texts collects every TextView's text under a view, and entry climbs from
 * a matching text to the view holding a click listener. Every step waits with settleUntil, because
 * rows, entries and images arrive from the server asynchronously. RowTileImagesTest reuses launch,
 * settleUntil, server and activity, so they are internal.
 */
package com.renvivex.commonui.homepage

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.AppInitializer
import app.navigation2.ViewTreeUtils
import app.player.video.VideoItemViewModel
import app.res.ViewIds
import com.renvivex.common.data.entities.page.items.CircleTagItem
import com.renvivex.common.data.entities.page.items.VodItem
import com.renvivex.common.initializer.ObjectBoxInitializer
import com.renvivex.commonui.di.initalizer.EncryptedSettingsStoreInitializer
import com.renvivex.commonui.di.initalizer.WorkManagerInitializer
import com.renvivex.commonui.fullscreen.FullscreenVideoFragment
import com.renvivex.commonui.initializer.OneTrustInitializer
import com.renvivex.commonui.leagues.LeaguesFragment
import com.renvivex.commonui.settings.SettingsFragment
import com.renvivex.commonui.shows.AllShowsFragment
import com.renvivex.commonui.tags.circle.CircleTagFragment
import com.renvivex.commonui.tags.league.LeagueTagFragment
import com.renvivex.commonui.widgets.dg.Flag
import dallemex.DalleMexFragment
import ids.HeaderIds
import localbackend.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import player.VideoPlayer
import run.Tv
import run.TvTestRunner
import tagpage.TagPageViewModel

/**
 * Each screen reached from the manifest's launcher activity the way the app gets there (launch, then
 * Home, then the left navigation's entries, a Leagues tile), showing what the local server (port 8765, where
 * BuildInfo points) sends.
 */
@RunWith(TvTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class ScreensFromLauncherTest {

    internal val server = LocalBackend()
    private val tv = Tv()
    internal lateinit var activity: FragmentActivity

    /**
     * Each test instance has its own server, started before the test and stopped after it.
     */
    @Before fun startServer() { server.start(8765) }
    @After fun stopServer() { server.stop() }

    private val host get() = activity.supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
    /**
     * The last child of the navigation host's fragment manager is taken as the screen now shown.
     */
    private val screen: Fragment get() = host.childFragmentManager.fragments.last()

    /** Starts the leanback launcher activity as a TV does and waits for the launch screen to hand over to Home. */
    internal fun launch() {
        activity = tv.launch()
        settleUntil { host.navController.currentDestination?.id == ViewIds.home }
    }

    internal fun settleUntil(done: () -> Boolean) = tv.settleUntil(done)

    /**
     * Depth-first, so texts come in view order; a view that is neither a ViewGroup nor a TextView
     * adds nothing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /** The clickable view of the entry that shows [text] (what the OK key presses). */
    private fun entry(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) {
            var v: View = root
            // Climbs through the parents to the first view with a click listener; if it reaches a
            // parent that is not a View, there is no clickable entry and the result is null.
            while (!v.hasOnClickListeners()) v = v.parent as? View ?: return null
            return v
        }
        // Children are searched in order, and the first match wins.
        if (root is ViewGroup) for (i in 0 until root.childCount) entry(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Moves the left navigation's selection until [label]'s entry is shown and presses it. */
    private fun openFromLeftNav(label: String) {
        val grid = activity.findViewById<VerticalGridView>(HeaderIds.headersGrid)
        // The entries come from the store once the sync has written them: look again until then.
        repeat(3) { pass ->
            settleUntil { if (pass == 0) (grid.adapter?.itemCount ?: 0) > 0 else entry(grid, label) != null }
            // First searched as the grid is shown, then by selecting each position in turn. A full
            // walk without the label starts another pass, whose wait above is for the label itself
            // rather than for any items.
            var found = entry(grid, label)
            var i = 0
            while (found == null && i < (grid.adapter?.itemCount ?: 0)) {
                // Scrolls the grid to position i so entries beyond the visible ones get views; one
                // settle round with an always-true condition lets that layout run before the next
                // search.
                grid.selectedPosition = i++
                settleUntil { true }
                found = entry(grid, label)
            }
            // performClick's Boolean is dropped, so the function returns Unit.
            if (found != null) return found.performClick().let { }
        }
        throw AssertionError("no left-nav entry " + label)
    }

    @Test
    fun launchHandsOverToHomeWithTheServersRows() {
        launch()
        val shown = texts(screen.requireView())
        assertTrue(screen is HomeFragment)
        assertTrue(shown.toString(), shown.containsAll(listOf("City Derby", "Live Now", "Coming Up", "Latest Videos")))
        // The process started as on a device: the manifest's startup provider ran the app's initializers.
        val startup = AppInitializer.getInstance(activity)
        val initializers = listOf(EncryptedSettingsStoreInitializer::class.java, WorkManagerInitializer::class.java,
            OneTrustInitializer::class.java, ObjectBoxInitializer::class.java, ProcessLifecycleInitializer::class.java)
        // isEagerlyInitialized is true only for initializers run by the startup provider, not for
        // ones created later on demand.
        assertTrue(initializers.all { startup.isEagerlyInitialized(it) })
        // RESUMED means the process lifecycle saw the launcher activity resume.
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().lifecycle.currentState)
    }

    @Test
    fun aHomeTilesFlagKeepsAPositiveLineHeight() {
        launch()
        val flag = { screen.requireView().findViewById<Flag>(ViewIds.flag) }
        settleUntil { flag()?.text?.isNotEmpty() == true }
        // The badge tightens its lines by 4 pixels, not down to nothing.
        assertTrue("line height of the flag \"${flag()!!.text}\": ${flag()!!.lineHeight}", flag()!!.lineHeight > 0)
    }

    /** The remote's keys from launch: DOWN into Home's rows, LEFT to the rail, DOWN twice, CENTER opens Shows; BACK twice asks to exit. */
    @Test
    fun theRemotesKeysOpenShowsFromTheRailAndBackAsksToExit() {
        launch()
        openRailByKeys()
        tv.press("DOWN")
        tv.press("DOWN")
        tv.press("CENTER")
        settleUntil { screen is AllShowsFragment }
        assertTrue(screen is AllShowsFragment)
        tv.press("BACK")
        tv.press("BACK")
        settleUntil { host.navController.currentDestination?.id == ViewIds.exitDialog }
        assertEquals(ViewIds.exitDialog, host.navController.currentDestination?.id)
    }

    /** DOWN into Home's rows, then LEFT at the row's start opens the rail, as the remote does. */
    private fun openRailByKeys() {
        settleUntil { host.navController.currentDestination?.id == ViewIds.home && "Live Now" in texts(screen.requireView()) }
        tv.press("DOWN")
        settleUntil { activity.currentFocus?.let { ViewTreeUtils.contains(screen.requireView().findViewById(ViewIds.rows), it) } == true }
        tv.press("LEFT")
        val rail = activity.findViewById<VerticalGridView>(HeaderIds.headersGrid)
        settleUntil { rail.hasFocus() }
    }

    @Test
    fun showsEntryOpensTheShowsGrid() {
        launch()
        openFromLeftNav("Shows")
        // The shows grid is a child fragment of AllShowsFragment; its adapter stays empty until
        // the shows arrive.
        settleUntil { (screen.childFragmentManager.fragments.firstOrNull() as? DalleMexFragment)?.adapter?.size() ?: 0 > 0 }
        assertTrue(screen is AllShowsFragment)
        val grid = screen.childFragmentManager.fragments.first() as DalleMexFragment
        // The first item must be the first show the server sends.
        assertEquals("The Huddle", (grid.adapter.get(0) as CircleTagItem).getDisplayName())
    }

    @Test
    fun leaguesEntryOpensTheLeaguesRows() {
        launch()
        openFromLeftNav("Leagues")
        // PD is a league tile's text, so its presence means the rows are bound.
        settleUntil { "PD" in texts(screen.requireView()) }
        assertTrue(screen is LeaguesFragment)
        // One row per sport of the catalog's tag rows, with its leagues' tiles.
        val shown = texts(screen.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("football", "PD", "basketball", "HL")))
        // The tiles show their leagues' logos.
        val logo = { screen.requireView().findViewById<ImageView>(ViewIds.leagueLogo).drawable }
        settleUntil { logo() != null }
        assertTrue(logo() != null)
    }

    @Test
    fun settingsEntryOpensSettingsWithTheServersLinks() {
        launch()
        openFromLeftNav("Settings")
        settleUntil { "Terms and privacy" in texts(screen.requireView()) }
        assertTrue(screen is SettingsFragment)
        // The label of the catalog's legal link.
        assertTrue(texts(screen.requireView()).toString(), "Terms and privacy" in texts(screen.requireView()))
    }

    @Test
    fun sportEntryOpensTheSportPage() {
        launch()
        openRailByKeys()
        // One DOWN more than the path to Shows reaches the sport entry.
        repeat(3) { tv.press("DOWN") }
        tv.press("CENTER")
        val titleAndFirstRow = listOf("Football", "Related Leagues")
        settleUntil { texts(screen.requireView()).containsAll(titleAndFirstRow) }
        assertTrue(screen is CircleTagFragment)
        // The tag's title over its rows: the related leagues first, then the tag's own rows below.
        assertTrue(texts(screen.requireView()).toString(), texts(screen.requireView()).containsAll(titleAndFirstRow))
        // Focus follows into the page: DOWN brings its own rows up, BACK twice leaves it for Home.
        tv.press("DOWN")
        settleUntil { "Live Football" in texts(screen.requireView()) }
        assertTrue(texts(screen.requireView()).toString(), "Live Football" in texts(screen.requireView()))
        tv.press("BACK")
        tv.press("BACK")
        settleUntil { host.navController.currentDestination?.id == ViewIds.home }
        assertEquals(ViewIds.home, host.navController.currentDestination?.id)
    }

    /** Opens Leagues from the rail and presses the Premier Division tile. */
    private fun openPremierDivision() {
        openFromLeftNav("Leagues")
        // The tile's text appears only once the leagues rows are bound, so entry is looked up
        // again after the wait.
        settleUntil { entry(screen.requireView(), "PD") != null }
        entry(screen.requireView(), "PD")!!.performClick()
    }

    @Test
    fun leagueTileOpensTheLeaguePage() {
        launch()
        openPremierDivision()
        // The league's title and description over its first row, with its header image and icon.
        val titleAndFirstRow = listOf("Premier Division", "Games, replays and highlights.", "Full Game Replays")
        val view = { id: Int -> screen.requireView().findViewById<ImageView>(id) }
        // Also waits for the header image to be set and the icon to be made visible, both of which
        // come after the page's data.
        settleUntil { texts(screen.requireView()).containsAll(titleAndFirstRow) && view(ViewIds.headerImage).drawable != null &&
            view(ViewIds.leagueIcon).visibility == View.VISIBLE }
        assertTrue(screen is LeagueTagFragment)
        assertTrue(texts(screen.requireView()).toString(), texts(screen.requireView()).containsAll(titleAndFirstRow))
        assertTrue(view(ViewIds.headerImage).drawable != null && view(ViewIds.leagueIcon).visibility == View.VISIBLE)
    }

    @Test
    fun aTileOfALeaguePageWithoutAutoplayPlaysFullscreen() {
        launch()
        openPremierDivision()
        // A lambda, so each call reads the view model of the fragment shown at that moment, not
        // the one shown before the page opened.
        val page = { ViewModelProvider(screen)[TagPageViewModel::class.java] }
        settleUntil { screen is LeagueTagFragment && page().rows.isNotEmpty() }
        // The first row whose first item is a VodItem; rows of other item kinds are skipped.
        val row = page().rows.first { it.adapter.size() > 0 && it.adapter.get(0) is VodItem }
        val item = row.adapter.get(0) as VodItem

        // Clicks through the page's own row handler, the same path a row click takes.
        page().rowItemClickHandler!!.onItemClicked(null, item, null, row)
        // Null until the fullscreen fragment is the shown screen and its player state holds a
        // VideoPlayer.
        val player = { (screen as? FullscreenVideoFragment)?.let { ViewModelProvider(it)[VideoItemViewModel::class.java] }
            ?.observePlayerState()?.value as? VideoPlayer }
        settleUntil { player()?.getCurrentVideoValue() != null }
        // The player must be playing the URL of the clicked item.
        assertEquals(item.url, player()!!.getCurrentVideoValue()!!.mainVideo.uri)
    }
}
