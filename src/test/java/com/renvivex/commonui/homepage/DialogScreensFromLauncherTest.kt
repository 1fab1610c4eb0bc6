/*
 * Launches the launcher activity through the Tv helper, with a LocalBackend on port 8765 serving
 * the catalog, and reaches each dialog or small activity by the app's own paths. These are Home
 * row clicks through the home view model's listener, Settings rows through its presenter, direct
 * NavController navigation, remote keys, and Robolectric's recorded activity starts. Helpers read
 * the navigation host's child fragments, the view models and the texts under a view. settleUntil
 * advances the main looper in 100 ms steps until a condition holds. The linear-channel tests swap
 * RxJava's computation scheduler for a TestScheduler, so the still-watching timers run only when a
 * test advances it.
 */
package com.renvivex.commonui.homepage

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.lifecycle.ViewModelProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.api.ApiException
import app.game.GameInfoBundle
import app.home.AbstractHomeViewModel
import app.home.DefaultHomeViewModel
import app.player.video.VideoItemViewModel
import app.player.video.VideoSummaryBundle
import app.res.StringResIds
import app.res.ViewIds
import app.settings.SettingsViewModel
import app.support.CustomerSupportViewModel
import app.support2.ResourceRepositoryImpl
import app.support2.formatDateTime
import app.video.model.ContentItemBase
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.PromoLinkItem
import com.renvivex.common.data.entities.page.items.ShowInfoActionItem
import com.renvivex.common.data.entities.page.items.SignInActionItem
import com.renvivex.commonui.dialog.deeplink.DeeplinkView
import com.renvivex.commonui.dialog.timeout.VideoSuspendedActivity
import com.renvivex.commonui.error.NetworkErrorActivity
import com.renvivex.commonui.fullscreen.FullscreenVideoFragment
import com.renvivex.commonui.settings.SettingsFragment
import com.renvivex.network.worker.AccessRefreshWorker
import com.renvivex.commonui.widgets.VideoPlayerControlsView
import localbackend.LocalBackend
import navhost.NavControllers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import run.Tv
import run.TvTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetwork
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The dialogs, sign-in/out, fullscreen video and the two small activities, each reached from the
 * manifest's launcher activity through the app's own navigation, with the local server behind it.
 */
@RunWith(TvTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class DialogScreensFromLauncherTest {

    // The catalog's subscription blocks under the name the app reads.
    private val server = LocalBackend().apply { setSubscriptionKey("paramountplus") }
    private val tv = Tv()
    private lateinit var activity: FragmentActivity

    @Before
    fun launch() {
        // Started before launch, because the wait below needs Home to hold rows built from the
        // server's catalog.
        server.start(8765)
        activity = tv.launch()
        settleUntil { nav().currentDestination?.id == ViewIds.home && home().getRows().isNotEmpty() }
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun nav() = NavControllers.find(activity, ViewIds.navHostFragment)

    /**
     * Every fragment of the navigation host, dialogs included; the last one is the newest
     * destination.
     */
    private fun screens(): List<Fragment> =
        activity.supportFragmentManager.findFragmentById(ViewIds.navHostFragment)!!.childFragmentManager.fragments

    /**
     * The view model is asked for under AbstractHomeViewModel's key, which must be the key Home
     * used, or the provider would create a fresh, empty view model. The cast expects the default
     * implementation.
     */
    private fun home(): DefaultHomeViewModel =
        ViewModelProvider(screens().filterIsInstance<HomeFragment>().first())[AbstractHomeViewModel::class.java] as DefaultHomeViewModel

    /**
     * Searches every row's adapter for a content item or promo link with this id; first() throws
     * if none matches, which fails the test.
     */
    private fun homeRowAndItem(id: String): Pair<ListRow, Any> =
        home().getRows().flatMap { row -> (0 until row.adapter.size()).map { row to row.adapter.get(it) } }
            .first { (it.second as? ContentItemBase)?.contentId == id || (it.second as? PromoLinkItem)?.id == id }

    private fun homeItem(id: String) = homeRowAndItem(id).second

    /** Clicks the home row item with this id through the home row click handler. */
    private fun clickHomeItem(id: String) {
        val (row, item) = homeRowAndItem(id)
        // Passes the item and its row, as a row click would; the view holder and view are null.
        home().getItemClickListener().onItemClicked(null, item, null, row)
    }

    /** Opens Settings from the left navigation's destination and returns its view model once its rows are in. */
    private fun settings(): SettingsViewModel {
        nav().navigate(ViewIds.settings)
        lateinit var vm: SettingsViewModel
        settleUntil {
            val fragment = screens().filterIsInstance<SettingsFragment>().firstOrNull()
            // Reads the view model on every pass, because the fragment appears only after
            // navigation settles; vm keeps the instance seen once its rows are in.
            fragment != null && ViewModelProvider(fragment)[SettingsViewModel::class.java].also { vm = it }.rows.isNotEmpty()
        }
        return vm
    }

    private fun SettingsViewModel.item(match: (Any?) -> Boolean): Any =
        rows.flatMap { row -> (0 until row.adapter.size()).map { row.adapter.get(it) } }.first(match)

    /** The dialog (or screen) the navigation shows now, once its destination is [id]. */
    private fun openedScreen(id: Int): Fragment {
        settleUntil { nav().currentDestination?.id == id }
        return screens().last()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shownTexts(screen: Fragment) = texts(screen.requireView())

    /**
     * Depth-first search that returns the first TextView whose whole text equals the text, not one
     * that merely contains it.
     */
    private fun viewWithText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
        else -> null
    }

    /** The six-letter code the sign-in dialog shows, once the server has issued it. */
    private fun shownCode(signIn: Fragment): String {
        lateinit var code: String
        // The first shown text made of exactly six capital letters or digits is taken as the code.
        settleUntil { shownTexts(signIn).firstOrNull { it.matches(Regex("[A-Z0-9]{6}")) }?.also { code = it } != null }
        return code
    }

    /** Signs in with a subscription from the locked home video: the server confirms the dialog's code (it polls every 10 s). */
    private fun signInFromTheLockedVideo() {
        clickHomeItem("vod-5003")
        // The assertion fails if the server refuses the code the dialog shows.
        assertTrue(server.confirmShortCode(shownCode(openedScreen(ViewIds.providerLogin)), "paramountplus", true))
        settleUntil { nav().currentDestination?.id == ViewIds.home }
    }

    private fun settleUntil(done: () -> Boolean) {
        // At most 100 rounds. Each round advances the paused main looper's clock by 100 ms and
        // runs what falls due, so up to 10 s of app time pass, which covers one 10 s poll of the
        // sign-in dialog. The real sleep lets background threads deliver the server's replies.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(100)
        }
        // A last check after the rounds; its message names the destination and the fragments
        // present at the timeout.
        assertTrue("timed out on " + nav().currentDestination + " with " + screens(), done())
    }

    @Test
    fun aLockedHomeVideoOpensSignInWithTheServersShortCode() {
        clickHomeItem("vod-5002")

        val signIn = openedScreen(ViewIds.providerLogin)
        // Confirmed for the pass provider here, while signInFromTheLockedVideo confirms for the
        // subscription provider.
        assertTrue(server.confirmShortCode(shownCode(signIn), LocalBackend.PASS_PROVIDER, true))
        // The code was issued for this device: the pass service now knows it as signed in.
        assertTrue(server.entitlePass(home().appSettings.getDeviceId(), "vod-5002"))
        // The server's QR code, large enough to scan.
        val qr = signIn.requireView().findViewById<ImageView>(app.R.id.qr_code)
        settleUntil { qr.drawable != null }
        // At least 200 pixels on each side, in the mdpi configuration, where one dp is one pixel.
        assertTrue(qr.width >= 200 && qr.height >= 200)
    }

    @Test
    fun aConfirmedSubscriptionCodeStoresTheSessionAndPlaysTheLockedVideo() {
        signInFromTheLockedVideo()

        assertTrue(home().accessSettings.isAuthenticated)
        // The video that asked for the sign-in plays with the stream token the server issued.
        settleUntil { server.isStreamToken(home().uvpProxy.currentVideo?.licenseToken) }
    }

    @Test
    fun theRefreshWorkRenewsTheSubscriptionTokenAndTheAccountDialogSignsOut() {
        signInFromTheLockedVideo()
        val session = home().accessSettings
        // The refresh work the app schedules ("AaRefresh") renews a token about to expire through the server.
        session.setAuthZToken("expiring", 60)
        // The worker is built by the testing builder and its work is run directly, so its result
        // is checked here instead of waiting on WorkManager's schedule.
        val refresh = TestListenableWorkerBuilder<AccessRefreshWorker>(activity.application).build()
        assertEquals(ListenableWorker.Result.success(), refresh.createWork().blockingGet())
        assertTrue(session.authZToken != "expiring" && session.isAuthenticated)

        val settings = settings()
        // The settings row of type "aa" is the one that opens the account dialog for this
        // signed-in session.
        settings.presenter.onItemClicked(null, settings.item { it is SignInActionItem && it.type == "aa" }, null, null)
        val account = openedScreen(ViewIds.providerAccount)
        // Waits for the sign-out label, then clicks that very TextView, since viewWithText returns
        // the text view and not a clickable parent.
        settleUntil { viewWithText(account.requireView(), activity.getString(app.R.string.signOut)) != null }
        viewWithText(account.requireView(), activity.getString(app.R.string.signOut))!!.performClick()
        // Leaving the account destination marks the end of sign-out, so the session is checked
        // only after that.
        settleUntil { nav().currentDestination?.id != ViewIds.providerAccount }
        assertFalse(session.isAuthenticated)
    }

    @Test
    fun theSettingsProviderRowOfASignedInUserOpensSignOutWithTheServersProviderName() {
        val settings = settings()
        // The TV provider a finished sign-in stores.
        settings.passSettings.setMvpdId("harbourcable")

        settings.presenter.onItemClicked(null, settings.item { it is SignInActionItem && it.type == "mvpd" }, null, null)

        val signOut = openedScreen(ViewIds.providerAccount)
        // The dialog must show the display name the server gives for the stored id, not the id
        // itself.
        settleUntil { shownTexts(signOut).any { "Harbour Cable" in it } }
    }

    /** Support shows the server's QR code for a mail to support; legal shows the stored legal action's label and loads its page. */
    @Test
    fun theSettingsSupportAndLegalRowsOpenTheirDialogs() {
        val settings = settings()
        // A view holder around a detached view; the support and legal rows are clicked with one,
        // unlike the sign-in rows above.
        val holder = Presenter.ViewHolder(View(activity))

        settings.presenter.onItemClicked(holder, settings.item { it is ShowInfoActionItem && it.id == "contact" }, null, null)
        val support = openedScreen(ViewIds.customerSupport) as DialogFragment
        assertTrue(support.requireDialog().isShowing)
        // Waits until the support view model's thumbnail points at the local server's QR image
        // path.
        settleUntil { ViewModelProvider(support)[CustomerSupportViewModel::class.java].thumbnailUrl?.contains(":8765/images/qr/") == true }
        assertTrue(shownTexts(support).containsAll(listOf(activity.getString(app.R.string.contactTitle),
            activity.getString(app.R.string.customerSupportEmail), activity.getString(app.R.string.customerSupportScan))))

        // Closes the support dialog first, so openedScreen's last fragment is the legal one.
        nav().popBackStack()
        settings.presenter.onItemClicked(holder, settings.item { it is ShowInfoActionItem && it.id == "legal" }, null, null)
        val legal = openedScreen(ViewIds.legal) as DialogFragment
        settleUntil { shownTexts(legal).any { "Terms and privacy" in it } }
        val page = legal.requireView().findViewById<WebView>(ViewIds.web_view)
        // The shadow records the URL last passed to the WebView to load; here it must be the local
        // server's /legal page.
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith(":8765/legal"))
        // The page is measured to the dialog's room under its title (Robolectric's WebView keeps a 0x0 frame:
        // its setFrame goes to the web engine, which the host lacks).
        assertTrue(page.measuredWidth > legal.requireView().width / 2 && page.measuredHeight > legal.requireView().height / 2)
    }

    @Test
    fun anUpcomingHomeItemOpensTheUpcomingEventWithItsTitleTimeAndText() {
        clickHomeItem("event-4002")

        val upcoming = openedScreen(ViewIds.liveEventScreen)
        // The catalog's start (in seconds) as the day-and-time label.
        val start = formatDateTime(ResourceRepositoryImpl(activity), 1893369600_000L)
        // The event's title, its start formatted as the app formats it, and its description must
        // all be shown at once.
        settleUntil { shownTexts(upcoming).containsAll(listOf("Harbour Cup Draw", start, "Who meets whom, live from the harbour.")) }
    }

    @Test
    fun aPromoHomeItemOpensTheDeepLinkDialogWithItsText() {
        clickHomeItem("deeplink-8002")

        val promo = openedScreen(ViewIds.promoLinkScreen)
        val view = promo.requireView() as DeeplinkView
        settleUntil { view.getTitle() == "Get the companion app" }
        assertEquals("Control playback from your phone.", view.getDescription().toString())
        // The expected date line comes from the app's own formatDateTime, so it follows the same
        // locale and zone as the dialog's text.
        assertEquals(formatDateTime(ResourceRepositoryImpl(activity), 1767225600_000L), view.getWhenText().toString())
    }

    @Test
    fun aVideoPlaysFullscreenAndAPlaybackErrorOpensTheMessageDialog() {
        // The action and arguments a tag page's row click uses (Home plays in place).
        nav().navigate(ViewIds.playback, VideoSummaryBundle.fromVideoItem(homeItem("vod-5001") as VideoItem).bundle)

        val fullscreen = openedScreen(ViewIds.video_page) as FullscreenVideoFragment
        val video = ViewModelProvider(fullscreen)[VideoItemViewModel::class.java]
        // The title confirms that the fragment loaded the video passed in the navigation
        // arguments.
        settleUntil { video.videoItem?.title == "The Week in Review" }

        // What the player's resolve/source/playback error path calls.
        video.errorHandler?.invoke(ApiException(465, "max devices"))
        // An ApiException with code 465 must lead to the message dialog showing the max-devices
        // text checked below.
        val message = openedScreen(ViewIds.messageDialog)
        assertTrue(shownTexts(message).contains(activity.getString(StringResIds.errorMaxDevices)))
        viewWithText(message.requireView(), activity.getString(app.R.string.messageDismiss))!!.performClick()
        // Dismiss must take the message dialog off the navigation.
        settleUntil { nav().currentDestination?.id != ViewIds.messageDialog }
    }

    @Test
    fun centerOnTheFullscreenVideoShowsItsControls() {
        nav().navigate(ViewIds.playback, VideoSummaryBundle.fromVideoItem(homeItem("vod-5001") as VideoItem).bundle)
        val fullscreen = openedScreen(ViewIds.video_page)
        // Depth-first search for the controls view; it returns null while the fragment has not
        // added one.
        fun controls(view: View): VideoPlayerControlsView? = view as? VideoPlayerControlsView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { controls(group.getChildAt(it)) } }
        assertEquals(null, controls(fullscreen.requireView()))

        // The remote's center key must bring the controls into the view tree and make them
        // visible.
        tv.press("CENTER")
        assertEquals(View.VISIBLE, controls(fullscreen.requireView())?.visibility)
    }

    @Test
    fun backTwiceOnHomeOpensTheExitDialog() {
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()

        val exit = openedScreen(ViewIds.exitDialog)
        assertTrue(shownTexts(exit).contains(activity.getString(app.R.string.exitConfirm)))
    }

    /** Plays the linear channel from its Home tile with the computation clock under the test's hand, and gives the clock to [run]. */
    private fun playTheLinearChannel(run: (TestScheduler) -> Unit) {
        val clock = TestScheduler()
        // From here on, every computation-scheduler timer the app creates runs only when the test
        // advances clock. The finally block puts the default handler back, so later tests run in
        // real time.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            // The clock is installed before the click, so the channel's timers are created on it.
            clickHomeItem("linear-2001")
            settleUntil { home().viewingSession.activeVideo != null && playing() }
            run(clock)
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    /**
     * False while no media player exists yet.
     */
    private fun playing() = home().getVideoPlayer().getMediaPlayerValue()?.isPlaying == true

    /** The still-watching prompt, once the player config's minute for the channel has passed. */
    private fun promptAfterAMinute(clock: TestScheduler): DialogFragment {
        // Advancing the TestScheduler runs the timers due within that minute at once; the dialog
        // then appears during openedScreen's settling.
        clock.advanceTimeBy(1, TimeUnit.MINUTES)
        return openedScreen(ViewIds.summaryScreen) as DialogFragment
    }

    @Test
    fun theStillWatchingPromptsFocusedKeepWatchingAsksAgainAndItsOtherButtonStopsAsking() = playTheLinearChannel { clock ->
        val prompt = promptAfterAMinute(clock)
        // The prompt opens with focus on the keep-watching button, so the following CENTER presses
        // it.
        assertEquals(activity.getString(app.R.string.keepWatching), (prompt.requireDialog().currentFocus as TextView).text.toString())
        tv.press("CENTER")
        settleUntil { nav().currentDestination?.id == ViewIds.home }

        promptAfterAMinute(clock)
        // DOWN moves focus to the other button, which stops further prompts: five minutes later,
        // Home is still shown and the channel is still playing.
        tv.press("DOWN")
        tv.press("CENTER")
        settleUntil { nav().currentDestination?.id == ViewIds.home }
        clock.advanceTimeBy(5, TimeUnit.MINUTES)
        // Runs the main-thread work posted by the advanced timers before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ViewIds.home, nav().currentDestination?.id)
        assertTrue(playing())
    }

    @Test
    fun anUnansweredPromptPausesTheVideoOnTheSuspendedScreenWhichAKeyCloses() = playTheLinearChannel { clock ->
        promptAfterAMinute(clock)
        // A second minute without an answer lets the prompt time out.
        clock.advanceTimeBy(1, TimeUnit.MINUTES)
        settleUntil { nav().currentDestination?.id == ViewIds.home }
        assertFalse(playing())

        // The suspended screen is a separate activity, so it is read from the recorded starts
        // rather than from the navigation.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoSuspendedActivity::class.java.name, started.component?.className)
        assertEquals("Local Seven Sports", GameInfoBundle(started.extras!!).title)
        // Built from the recorded intent, so the activity sees the extras the app sent.
        val suspended = Robolectric.buildActivity(VideoSuspendedActivity::class.java, started).setup().get()
        assertTrue(texts(suspended.window.decorView).contains(activity.getString(app.R.string.videoSuspendedMessage)))
        tv.press("CENTER")
        assertTrue(suspended.isFinishing)
    }

    @Test
    fun losingTheNetworkOpensTheNetworkErrorScreenWhichClosesOnItsButton() {
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        // Calls onLost on every network callback the app registered, as the system does when the
        // network drops.
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NetworkErrorActivity::class.java.name, started.component?.className)
        // Robolectric only records the start, so the activity is built by hand from the recorded
        // intent.
        val error: Activity = Robolectric.buildActivity(NetworkErrorActivity::class.java, started).setup().get()
        assertTrue(texts(error.window.decorView).contains(activity.getString(app.R.string.networkErrorMessage)))

        error.findViewById<View>(app.R.id.button).performClick()
        assertTrue(error.isFinishing)
    }
}
