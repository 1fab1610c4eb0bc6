/*
 * Drives the home player with simulated phone commands under Robolectric, then checks both the
 * player and the status the SDK reports back. The JUnit hooks and the folder rule all forward to
 * one HomePlaybackStackTest instance, so that stack is built and torn down around each test. The
 * test runs in a fixed order. A local backend starts, the network is faked as connected and the
 * SDK initializes and fetches its config. The home view model then starts a video, and each phone
 * command goes to the session client and is awaited through waitUntil before any assertion.
 */
package app.playback4

import adplayer.DefaultAdRequestHandler
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.playback5.PlaybackData
import app.player5.PlayerState
import app.protocol.MessageUtils
import belsario.screen.SessionManager2
import com.renvivex.common.data.entities.page.items.VodItem
import localbackend.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import player.control.PlaylistAdvance
import sdk.AdapterManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeRemoteControlTest {
    /**
     * Owns the playback stack that the rule and both hooks below forward to, so JUnit drives its
     * lifecycle around each test.
     */
    private val stack = HomePlaybackStackTest()

    /**
     * The getter exposes the stack's own rule, so JUnit applies that rule around this class's
     * tests.
     */
    @get:Rule
    val folder get() = stack.folder

    @Before
    fun setUp() = stack.setUp()

    @After
    fun tearDown() = stack.tearDown()

    /**
     * The phone's remote control of home playback: the home view model registers the cast adapter
     * for the item it plays; the phone's seek, pause, play and stop reach the home player, and the status the SDK
     * reads back from it every 750 ms shows the new state and position; a seek to a value that is
     * not a whole number changes nothing, and the commands after it still work.
     * Its own sandbox: the SDK is a process-wide singleton that starts only once.
     */
    @Test
    @Config(instrumentedPackages = ["belsario"])
    fun thePhonesSeekPausePlayAndStopReachTheHomePlayerAndTheStatusShowsThem() {
        // The SDK fetches its config from BuildInfo's host.
        val sdkHost = LocalBackend().apply { start(LocalBackend.DEFAULT_PORT) }
        try {
            val app = RuntimeEnvironment.getApplication()
            // Marks a connected Ethernet network as active before the SDK starts, so the SDK's
            // connectivity checks see the device online.
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED))
            AdapterManager.getInstance().initWithDefaults(app, "app-1", DefaultAdRequestHandler())
            // Later steps read SessionManager2's session client and video state, so the test waits
            // for the config fetch. waitUntil returns without error after its 500 rounds, which
            // leaves the assertions to fail instead.
            waitUntil { SessionManager2.getInstance().isConfigFetched }

            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // onCreate runs before playVideo, in the order the activity lifecycle would call them
            // on this view model.
            val (player, viewModel) = stack.home(activity)
            viewModel.onCreate(activity)
            // The VOD item's URL points at the HLS playlist on the backend started above, so the
            // player streams from that local server.
            viewModel.videoPlaybackController.playVideo(PlaybackData(
                VodItem(id = "free-1", url = sdkHost.baseUrl + "/video/main.m3u8"), false, "view-1", PlaylistAdvance.USER_SELECTED, "home_page"))
            // Two seconds of main-looper clock let the player load the stream before the status is
            // polled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

            // The phone's commands reach the TV's sync handler as its channel hands them on (the body).
            fun phoneSends(command: String, param: String) =
                SessionManager2.getInstance().sessionClient.handle(MessageUtils.buildCommand("video", command, "NONE", param))
            // Kept as a lambda so that each check reads the current status rather than a snapshot
            // taken here.
            val status = { SessionManager2.getInstance().videoState.videoStatus }
            waitUntil { status()?.state == PlayerState.PLAYING }

            phoneSends("seek", "20000")
            // The 20000..21000 window allows up to a second of playback after the seek lands; for
            // example, a status read at 20750 ms still passes.
            waitUntil { status()!!.position in 20000..21000 && status()!!.state == PlayerState.PLAYING }
            assertEquals(PlayerState.PLAYING, status()!!.state)
            assertTrue(status()!!.position in 20000..21000)

            // A seek the phone sends with a value that is not a whole number of ms is skipped.
            phoneSends("seek", "20.5")
            // These are checked right after sending, with no wait. State and position still match
            // the earlier seek, so the malformed value neither moved the player nor stopped it.
            assertEquals(PlayerState.PLAYING, status()!!.state)
            assertTrue(status()!!.position in 20000..21000)

            phoneSends("pause", "NONE")
            // Also waits for the status position to equal the player's exact contentPosition, so
            // that the status was read after the pause took hold and is not left over from an
            // earlier poll.
            waitUntil { status()!!.state == PlayerState.PAUSED_BY_USER && status()!!.position.toLong() == player.contentPosition }
            assertTrue(!player.getMediaPlayerValue()!!.isPlaying)
            assertEquals(PlayerState.PAUSED_BY_USER, status()!!.state)
            assertEquals(player.contentPosition, status()!!.position.toLong())
            // Only about a second passes between the seek and the pause, so the frozen position
            // stays inside the seek's window.
            assertTrue(player.contentPosition in 20000L..21000L)

            phoneSends("play", "NONE")
            waitUntil { status()!!.state == PlayerState.PLAYING }
            assertTrue(player.getMediaPlayerValue()!!.isPlaying)

            phoneSends("stop", "NONE")
            // Stop is checked on the media player itself, not on the status.
            waitUntil { !player.getMediaPlayerValue()!!.isPlaying }
            assertTrue(!player.getMediaPlayerValue()!!.isPlaying)
        } finally {
            // Stops the backend even when an assertion fails, which frees its fixed port for the
            // next test.
            sdkHost.stop()
        }
    }

    /** Runs the main looper, 20 ms of its clock at a time, until [done], for at most ten seconds. */
    private fun waitUntil(done: () -> Boolean) {
        // 500 rounds of 20 ms of looper time make the ten seconds. The real sleep between rounds
        // lets background threads such as network I/O make progress.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }
}
