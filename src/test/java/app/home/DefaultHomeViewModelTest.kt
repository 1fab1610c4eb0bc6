/*
 * Starts the local backend and launches the TV activity under Robolectric, then takes the
 * DefaultHomeViewModel from the home fragment once navigation has shown that fragment. Each test
 * first waits for rows, then uses the view model's daoRegistry to read the store and pick catalog
 * items, and drives clicks or the active video. Some tests idle the main looper by hand after an
 * action so that posted work runs before the asserts. tearDown undoes the global state a test may
 * leave behind: the Rx scheduler handler, the active video and the running server.
 */
package app.home

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.navigation.ActiveVideo
import app.navigation.ActiveVideoHolder
import app.res.ViewIds
import com.renvivex.common.data.entities.page.items.ToggleActionItem
import com.renvivex.commonui.homepage.HomeFragment
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import localbackend.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import run.Tv
import run.TvTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The home view model as the program builds it (the home fragment's DI graph) once the app has started
 * against the local server: its rows come from the store the app's catalog sync filled, and the prompt
 * countdown of the playing video raises the still-watching prompt.
 */
@RunWith(TvTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class DefaultHomeViewModelTest {
    private val backend = LocalBackend()
    private lateinit var home: HomeFragment
    private lateinit var viewModel: DefaultHomeViewModel

    @Before
    fun setUp() {
        // The server starts before the app launches, so the app's startup sync finds it listening.
        backend.start(LocalBackend.DEFAULT_PORT)
        val activity = Tv().launch()
        val host = activity.supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        // The home fragment becomes the primary navigation fragment only after looper time has
        // passed, so this polls until it does.
        await { host.childFragmentManager.primaryNavigationFragment is HomeFragment }
        home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
        // The view model is looked up under the abstract class key in the fragment's own store,
        // and the cast requires the instance there to be the default implementation.
        viewModel = ViewModelProvider(home)[AbstractHomeViewModel::class.java] as DefaultHomeViewModel
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        ActiveVideoHolder.setActiveVideo(null)
        backend.stop()
    }

    /**
     * Polls the condition for up to 20 seconds of wall time. Each pass moves the main looper 100
     * ms of simulated time forward and sleeps 20 ms so background threads can progress, and check
     * throws "timed out" once the deadline has passed.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun theRowsComeFromTheStoredHomePage() {
        await { viewModel.getRows().isNotEmpty() }

        val dao = viewModel.daoRegistry
        val page = dao.searchDao.findByPageId("home_page")!!
        // Rows are the page's channels of types 0, 1, 3, 4 and 6 that hold items (type 5 is the hero row).
        val stored = dao.channelDao.channelsForPage(page)
            .filter { it.type in intArrayOf(0, 1, 3, 4, 6) && dao.settingsDao.countItems(it) > 0 }
        // Order counts here: the rows must follow the stored channels one for one, compared by
        // numeric id.
        assertEquals(stored.map { it.numericId }, viewModel.getRows().map { it.id })
        assertTrue(viewModel.getHasRows().value == true)
    }

    @Test
    fun clickingAnUpcomingItemOpensTheUpcomingEvent() {
        await { viewModel.getRows().isNotEmpty() }
        val upcoming = viewModel.daoRegistry.settingsDao.findLiveItem("event-4001", "home_page", null).blockingGet()!!

        // Only the item is passed to the listener, and idling the main looper lets any work the
        // click posted run before the asserts.
        viewModel.getItemClickListener().onItemClicked(null, upcoming, null, null)
        shadowOf(Looper.getMainLooper()).idle()

        val navController = NavHostFragment.findNavController(home)
        assertEquals(ViewIds.liveEventScreen, navController.currentDestination?.id)
        assertEquals("upcoming", navController.currentBackStackEntry?.arguments?.let { app.liveevents.PlayerArguments(it).channelId })
    }

    @Test
    fun clickingTheToggleActionFlipsAutoplay() {
        await { viewModel.getRows().isNotEmpty() }
        // Reading the state first and clicking twice lets the test pass whatever autoplay setting
        // the app starts with.
        val autoplay = viewModel.isAutoplayEnabled()

        viewModel.getItemClickListener().onItemClicked(null, ToggleActionItem(order = 4, id = "cc"), null, null)
        assertEquals(!autoplay, viewModel.isAutoplayEnabled())
        viewModel.getItemClickListener().onItemClicked(null, ToggleActionItem(order = 4, id = "cc"), null, null)
        assertEquals(autoplay, viewModel.isAutoplayEnabled())
    }

    @Test
    fun aPlayingLatestVideoHeadsNowPlayingWithItsRowsTitle() {
        await { viewModel.getRows().isNotEmpty() }
        val vod = viewModel.daoRegistry.settingsDao.findItemById("vod-5001")!!

        ActiveVideoHolder.setActiveVideo(ActiveVideo("home_page", vod))
        shadowOf(Looper.getMainLooper()).idle()

        // The channel's title in the local catalog, set off as the headline's bold part.
        assertEquals("__Latest Videos__", viewModel.headline)
    }

    @Test
    fun thePromptCountdownRaisesTheStillWatchingPrompt() {
        await { viewModel.getRows().isNotEmpty() }
        val clock = TestScheduler()
        // This handler is installed after the rows have loaded, so only computation timers
        // scheduled from here on run on this clock, and they move only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // The player config gives the linear channel a one-minute still-watching prompt.
        val linear = viewModel.daoRegistry.settingsDao.findLiveItem("linear-2001", "home_page", null).blockingGet()!!
        val navController = NavHostFragment.findNavController(home)

        ActiveVideoHolder.setActiveVideo(ActiveVideo("home_page", linear))
        clock.advanceTimeBy(59, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        // At 59 of the 60 seconds, the summary screen must not be showing yet.
        assertNotEquals(ViewIds.summaryScreen, navController.currentDestination?.id)

        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        // One more second reaches the full minute, and the prompt must now have navigated to the
        // summary screen.
        assertEquals(ViewIds.summaryScreen, navController.currentDestination?.id)
    }
}
