/*
 * Checks the countdown that raises the still-watching prompt. Time is driven by a TestScheduler
 * put in place of the computation scheduler, and the main looper is drained after each step so
 * callbacks posted there run. The prompt length comes from PromptableSession: vod-1 is registered
 * at 240, which the steps below read as minutes, and an unregistered id gets no prompt.
 */
package app.home

import android.os.Looper
import app.preferences.PromptableSession
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The still-watching prompt: raised once the video's prompt timeout has passed without a restart. */
@RunWith(RobolectricTestRunner::class)
class CountdownPromptSessionTest {
    private val clock = TestScheduler()
    private val settings = PromptableSession()
    private val session = CountdownPromptSession(settings)
    private var prompts = 0

    @Before
    fun setUp() {
        // Installed before any countdown starts, so its timer runs on the test clock; tearDown
        // resets it so other tests get the real scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        settings.addPrompt("vod-1", 240)
        session.onTimeout = { prompts++ }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun advanceMinutes(minutes: Long) {
        clock.advanceTimeBy(minutes, TimeUnit.MINUTES)
        // Runs work posted to the main thread, so onTimeout has fired before the assertion reads
        // prompts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePromptIsRaisedWhenTheTimeoutPasses() {
        session.startCountdown("vod-1")

        advanceMinutes(239)
        assertEquals(0, prompts)
        advanceMinutes(1)
        assertEquals(1, prompts)
    }

    @Test
    fun activityRestartsTheCountdown() {
        session.startCountdown("vod-1")
        advanceMinutes(200)

        // After the restart the full 240 minutes count again from minute 200: no prompt at 400,
        // one at 440.
        session.restartCountdown()
        advanceMinutes(200)
        assertEquals(0, prompts)
        advanceMinutes(40)
        assertEquals(1, prompts)
    }

    @Test
    fun aVideoWithoutAPromptIsNeverInterrupted() {
        session.startCountdown("live-2")

        advanceMinutes(24 * 60)
        assertEquals(0, prompts)
    }
}
