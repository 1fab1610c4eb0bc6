/*
 * Checks where RowItemClickHandler sends a clicked item. A locked item goes to provider sign-in,
 * an upcoming live item to the live-event screen with its channel id, and a playable VOD to the
 * play callback with no navigation. setUp hosts a bare fragment and gives it a NavHostController
 * that loads the app's main graph through recording navigators, starting at home. Each test then
 * reads only the controller's current destination and arguments.
 */
package app.home.rowclick

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import app.preferences.SharedPreferencesSettings
import app.res.ViewIds
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import player.control.VideoFilter

@RunWith(RobolectricTestRunner::class)
class RowItemClickHandlerTest {

    /** Keeps the destinations of the app's graph without creating their screens. */
    private class RecordingNavigator(private val navigatorName: String) : Navigator<NavDestination>() {
        /**
         * Destinations are created under this navigator's own name, so the graph's fragment,
         * dialog and activity entries all resolve to it.
         */
        override fun createDestination() = NavDestination(navigatorName)
        /**
         * Returning the destination tells the controller the navigation happened, so it becomes
         * current without any screen being built.
         */
        override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?) = destination
    }

    class PageFragment : Fragment() {
        /**
         * A plain view is enough; the fragment only needs a view to carry the NavController.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }

    private lateinit var navController: NavHostController
    private lateinit var fragment: PageFragment
    private val played = mutableListOf<VideoItem>()

    /** Items whose id starts with "locked" need a sign-in first. */
    private val filter = object : VideoFilter {
        override fun accepts(videoItem: VideoItem) = !videoItem.id.startsWith("locked")
    }

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = PageFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        navController = NavHostController(activity)
        // All three navigator names the graph uses must be registered before setGraph, since the
        // controller cannot inflate a destination whose navigator is missing.
        for (name in listOf("fragment", "dialog", "activity")) {
            navController.navigatorProvider.addNavigator(name, RecordingNavigator(name))
        }
        navController.setGraph(app.R.xml.main_graph)
        navController.navigate(ViewIds.home)
        // Ties the controller to the fragment's view, so a lookup of the NavController from this
        // fragment finds it.
        Navigation.setViewNavController(fragment.requireView(), navController)
    }

    /**
     * A new handler per test; only the last lambda records anything, the item it is asked to play.
     */
    private fun handler() = RowItemClickHandler(
        fragment, "home_page", filter, SharedPreferencesSettings(fragment.requireContext()),
        { _, _, _ -> }, { _, _, _ -> }, {}, { played.add(it) }
    )

    @Test
    fun aLockedItemOpensSignIn() {
        handler().onItemClicked(null, VodItem(id = "locked-1", url = "http://127.0.0.1:8765/v.m3u8"), null, null)

        assertEquals(ViewIds.providerLogin, navController.currentDestination?.id)
        // A sign-in redirect must not also start playback.
        assertTrue(played.isEmpty())
    }

    @Test
    fun anUpcomingLiveItemOpensTheUpcomingEvent() {
        val live = LiveItem(id = "game-7", eventStatus = "upcoming")
        live.channel.target = Channel(id = "channel-3")

        handler().onItemClicked(null, live, null, null)

        assertEquals(ViewIds.liveEventScreen, navController.currentDestination?.id)
        assertEquals("channel-3", navController.currentBackStackEntry?.arguments?.let { app.liveevents.PlayerArguments(it).channelId })
    }

    @Test
    fun aVodItemPlaysFullscreen() {
        val vod = VodItem(id = "vod-1", url = "http://127.0.0.1:8765/v.m3u8")

        handler().onItemClicked(null, vod, null, null)

        assertEquals(listOf<VideoItem>(vod), played)
        // Playback goes through the callback, so the destination stays at home.
        assertEquals(ViewIds.home, navController.currentDestination?.id)
    }
}
