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

/**
 * Pending: the pause reaches the home player and the second-screen status shows PAUSED_BY_USER
 * (player/PlayerEventDispatcher.kt hands PauseEvent to onCompletionChange, the slot the cast
 * adapter's listener takes the pause from), and the seek's position comes back in the status; but
 * the seek's rebuffering (BufferStartEvent, the cast listener's onSourceChange) sets BUFFERING, and
 * the cast listener has no slot that puts the paused state back. Keeping a pause across a seek
 * would change what that first-commit listener does.
 */
@RunWith(RobolectricTestRunner::class)
class HomeRemoteControlTest {
    private val stack = HomePlaybackStackTest()

    @get:Rule
    val folder get() = stack.folder

    @Before
    fun setUp() = stack.setUp()

    @After
    fun tearDown() = stack.tearDown()

    /**
     * The phone's remote control of home playback: the home view model registers the cast adapter
     * for the item it plays; the phone's pause and seek reach the home player, and the status the SDK
     * reads back from it every 750 ms shows the new state and position.
     * Its own sandbox: the SDK is a process-wide singleton that starts only once.
     */
    @Test
    @Config(instrumentedPackages = ["belsario"])
    fun thePhonesPauseAndSeekReachTheHomePlayerAndTheStatusShowsThem() {
        // The SDK fetches its config from BuildInfo's host.
        val sdkHost = LocalBackend().apply { start(LocalBackend.DEFAULT_PORT) }
        try {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED))
            AdapterManager.getInstance().initWithDefaults(app, "app-1", DefaultAdRequestHandler())
            waitUntil { SessionManager2.getInstance().isConfigFetched }

            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val (player, viewModel) = stack.home(activity)
            viewModel.onCreate(activity)
            viewModel.videoPlaybackController.playVideo(PlaybackData(
                VodItem(id = "free-1", url = sdkHost.baseUrl + "/video/main.m3u8"), false, "view-1", PlaylistAdvance.USER_SELECTED, "home_page"))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

            // The phone's commands reach the TV's sync handler as its channel hands them on (the body).
            fun phoneSends(command: String, param: String) =
                SessionManager2.getInstance().sessionClient.handle(MessageUtils.buildCommand("video", command, "NONE", param))
            val status = { SessionManager2.getInstance().videoState.videoStatus }
            waitUntil { status()?.state == PlayerState.PLAYING }

            phoneSends("pause", "NONE")
            phoneSends("seek", "20000")
            waitUntil { status()?.position == 20000 }

            assertTrue(!player.getMediaPlayerValue()!!.isPlaying)
            assertEquals(20000L, player.bufferedPosition)
            assertEquals(20000, status()!!.position)
            assertEquals(PlayerState.PAUSED_BY_USER, status()!!.state)
        } finally {
            sdkHost.stop()
        }
    }

    /** Runs the main looper (without moving its clock) until [done], for at most ten seconds. */
    private fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }
}
