/*
 * Checks what the application's onCreate does when Robolectric starts the app for each test. It
 * enqueues two unique periodic works, and it hands the SDK's AdapterManager a CastRouterAdapter
 * only when functional consent is stored at the time it runs.
 */
package com.handmark.sportcaster

import androidx.work.WorkManager
import cast.CastRouterAdapter
import events.ConsentEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import sdk.AdapterManager
import java.util.concurrent.TimeUnit

/**
 * Process start: Robolectric creates the Application named in the manifest (its startup
 * initializers first), and its onCreate enqueues the two token-refresh works.
 */
@RunWith(RobolectricTestRunner::class)
class CbsSportsApplicationTest {

    @Test
    fun startEnqueuesBothPeriodicRefreshWorks() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CbsSportsApplication)

        val workManager = WorkManager.getInstance(app)
        for (name in listOf("AuthNRefresh", "AaRefresh")) {
            // The works are looked up by unique name, so each name must resolve to exactly one
            // entry.
            val works = workManager.getWorkInfosForUniqueWork(name).get()
            assertEquals(name, 1, works.size)
            // The work may already have started once; a periodic work never finishes unless cancelled.
            assertFalse(works[0].state.isFinished)
            // Both works share the same interval of eight hours, read from the periodic work's own
            // info.
            assertEquals(TimeUnit.HOURS.toMillis(8), works[0].periodicityInfo!!.repeatIntervalMillis)
        }
    }

    /** Its own sandbox: the SDK is a process-wide singleton that starts only once (AdapterManagerTest needs it unstarted). */
    @Test
    @Config(instrumentedPackages = ["sdk"])
    fun belsarioStartsOnlyWithFunctionalConsent() {
        val app = RuntimeEnvironment.getApplication() as CbsSportsApplication
        // The start above ran with no consent stored: the SDK was not given the app's router.
        assertFalse(AdapterManager.getInstance().sessionConfig is CastRouterAdapter)

        // The consent tool reports functional consent; the next start reads it.
        app.privacy.tracker.eventDispatcher.dispatch(ConsentEvent.CONSENT_UPDATED, "{\"functional\":true}")
        // A second onCreate in the same sandbox repeats the startup, which now reads the consent
        // just stored.
        app.onCreate()

        assertTrue(AdapterManager.getInstance().sessionConfig is CastRouterAdapter)
    }
}
