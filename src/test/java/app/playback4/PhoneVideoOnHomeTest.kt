/*
 * Starts the app's real launcher activity under a TV-shaped Robolectric configuration and drives
 * it with phone commands fed to the SDK's session client. Setup runs in a fixed order: local
 * server, faked network, consent dispatched before the application's onCreate, then the leanback
 * launcher activity is resolved from the package manager and built. Each start_video command makes
 * the SDK start an activity. The test catches that intent and delivers it to the running activity
 * through pause, newIntent and resume. It then polls the home view model's player engine and the
 * SDK's status with waitUntil.
 */
package app.playback4

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.home.AbstractHomeViewModel
import app.lifecycle3.AppStateMonitor
import app.player5.PlayerState
import app.protocol.MessageUtils
import app.res.ViewIds
import app.scroll.ScrollState
import belsario.screen.SessionManager2
import com.handmark.sportcaster.CbsSportsApplication
import com.renvivex.commonui.homepage.HomeFragment
import com.renvivex.commonui.widgets.home.HomeView
import events.ConsentEvent
import localbackend.LocalBackend
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo
import run.TvTestRunner
import java.time.Duration

/**
 * The phone starts videos on the app started from the launcher with functional consent: the SDK the
 * app starts opens Home with each, and the system hands the running singleTask activity the intent.
 * Its own class: the SDK is a process-wide singleton that starts only once, and ObjectBox loads in
 * one sandbox per JVM.
 */
@RunWith(TvTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class PhoneVideoOnHomeTest {

    /**
     * The first video plays on Home and stays playing, though the carousel reported its page just
     * before, so that the page's autoplay check runs while the video loads; after a second video the
     * phone's pause, play and stop still reach the player.
     */
    @Test
    fun thePhonesVideosPlayOnHomeAndItsControlsReachTheSecondOne() {
        // Started on the fixed default port, because the playback URLs below are built from this
        // server's baseUrl.
        val server = LocalBackend().apply { start(LocalBackend.DEFAULT_PORT) }
        try {
            val app = RuntimeEnvironment.getApplication() as CbsSportsApplication
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED))
            // Dispatched before onCreate, so functional consent is already set when the app starts
            // the SDK.
            app.privacy.tracker.eventDispatcher.dispatch(ConsentEvent.CONSENT_UPDATED, "{\"functional\":true}")
            // Robolectric has already run the application's onCreate, so calling it here runs
            // startup again with consent now set.
            app.onCreate()
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(app.packageName)
            // Takes the first activity that matches the leanback launcher intent, so the test uses
            // whatever activity the manifest declares rather than a fixed class.
            val name = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo.name
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(Class.forName(name) as Class<FragmentActivity>, launcher.setClassName(app, name)).setup()
            val host = controller.get().supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
            // Waits for both conditions, because the commands below need Home as the nav host's
            // top fragment and need the SDK's config.
            waitUntil { host.childFragmentManager.fragments.lastOrNull() is HomeFragment && SessionManager2.getInstance().isConfigFetched }
            // The process lifecycle (started by the manifest's startup provider) tells the SDK the app is in front.
            assertTrue(AppStateMonitor.getInstance().isInForeground)
            // Uses the Home fragment as the owner, so the provider returns the same view model
            // instance that the fragment uses.
            val home = ViewModelProvider(host.childFragmentManager.fragments.last())[AbstractHomeViewModel::class.java]
            // Null until a media player exists. It is read fresh on each call because the engine's
            // URI changes with each video.
            val engine = { home.getVideoPlayer().getMediaPlayerValue()?.engine }

            fun phoneStarts(id: String) {
                // The start_video message carries the id as both guid and contentid, plus a
                // playback URL on the local server; for example, vod-5001 plays
                // /streams/vod-5001/master.m3u8.
                SessionManager2.getInstance().sessionClient.handle(MessageUtils.buildCommand("video", "start_video", "NONE", "0")
                    .put("video", JSONObject().put("guid", id).put("customMetadata", JSONObject().put("contentid", id)
                        .put("contenttype", "vod").put("playbackurl", server.baseUrl + "/streams/$id/master.m3u8"))))
                var intent: Intent? = null
                // The SDK answers by starting an activity. The test captures that intent from the
                // shadow application's queue of started activities instead of letting it launch.
                waitUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
                // Only for the first video: the page change is reported while the intent is still
                // pending, so the autoplay check's delay overlaps the video's loading.
                if (id == "vod-5001") home.getPageChangeListener().onPageChanged(0, 1, ScrollState.AUTO)
                // Moves the activity through pause, newIntent and resume, the same sequence an
                // already running activity goes through for a new intent.
                controller.pause().newIntent(intent).resume()
            }
            fun phoneSends(command: String) =
                SessionManager2.getInstance().sessionClient.handle(MessageUtils.buildCommand("video", command, "NONE", "NONE"))

            phoneStarts("vod-5001")
            // Only the main looper's due tasks run until the video is asked for fullscreen; then the page
            // change's 400 ms pass while the video's config is still on its way.
            var tasks = 0
            // Tasks run one at a time instead of idling the looper, so its clock never jumps
            // ahead. The loop stops at fullscreen or after 2000 rounds, and sleeps 5 ms whenever
            // no task is due.
            while (home.getRequestedMode() != HomeView.Mode.FULLSCREEN_VIDEO && tasks++ < 2000) {
                if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(5) else shadowOf(Looper.getMainLooper()).runOneTask()
            }
            // A wall-clock wait that gives background work time to progress; it does not advance
            // the looper clock.
            Thread.sleep(600)
            waitUntil { engine()?.isPlaying == true }
            // The URI confirms that the engine took the URL from the start_video message.
            assertEquals(server.baseUrl + "/streams/vod-5001/master.m3u8", engine()?.uri)
            assertTrue(engine()!!.isPlaying)

            // The phone sends each command once the status the SDK reads back shows the last one.
            val status = { SessionManager2.getInstance().videoState.videoStatus?.state }
            // The second video arrives while the first is playing. The wait needs both the new URI
            // and a PLAYING status, so the commands that follow act on the second video.
            phoneStarts("hl-6001")
            waitUntil { engine()?.uri == server.baseUrl + "/streams/hl-6001/master.m3u8" && status() == PlayerState.PLAYING }
            assertTrue(engine()!!.isPlaying)
            phoneSends("pause")
            waitUntil { status() == PlayerState.PAUSED_BY_USER }
            // Pause, play and stop are checked on the engine as well as in the status.
            assertFalse(engine()!!.isPlaying)
            phoneSends("play")
            waitUntil { status() == PlayerState.PLAYING }
            assertTrue(engine()!!.isPlaying)
            phoneSends("stop")
            waitUntil { !engine()!!.isPlaying }
            assertFalse(engine()!!.isPlaying)
        } finally {
            // Always stops the server, so its fixed port is free for later tests.
            server.stop()
        }
    }

    /** Runs the main looper, 20 ms of its clock at a time, until [done], for at most ten seconds. */
    private fun waitUntil(done: () -> Boolean) {
        // 500 rounds of 20 ms of looper time, with a real 20 ms sleep between rounds for
        // background threads. The loop returns without error if done never holds.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }
}
