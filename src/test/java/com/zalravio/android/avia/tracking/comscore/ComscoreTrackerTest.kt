/*
 * Runs AviaTracking against LocalBackend with the Comscore collector URL redirected to the
 * backend, which records each event body. The test checks that four playback notifications give
 * six collector events in a fixed order, and that the play event carries labels taken from the
 * data source and the served config. The collector URL is global state, so it is set before each
 * test and cleared after.
 */
package com.zalravio.android.avia.tracking.comscore

import android.content.Context
import android.os.Looper
import app.datasource.ContextDataSource
import app.video.tracking.VideoReportListenerImpl
import com.comscore.Analytics
import com.zalravio.android.avia.tracking.AppInfo
import com.zalravio.android.avia.tracking.AviaTracking
import kotlinx.coroutines.runBlocking
import localbackend.LocalBackend
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tracking.event.TrackingPlayerInfo

@RunWith(RobolectricTestRunner::class)
class ComscoreTrackerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val backend = LocalBackend()

    @Before
    fun startServer() {
        backend.start(0)
        // Redirects the library's global collector address to this test's backend on the port it
        // just bound.
        Analytics.setCollectorUrl(backend.baseUrl + "/comscore/events")
    }

    @After
    fun stopServer() {
        // Reset to null so later tests do not post to a server that has been stopped.
        Analytics.setCollectorUrl(null)
        backend.stop()
    }

    @Test
    fun theServedConfigsComscoreTrackerReportsPlayPauseAndEndWithTheItemsLabels() {
        val tracking = AviaTracking(context, AppInfo("app", "1.0", "player", "2.0", 1920, 1080))
        tracking.replaceDataSource("context", ContextDataSource(mapOf("videoTitle" to "Week in Review")))
        runBlocking {
            tracking.loadTealiumFromUrl(backend.baseUrl + VideoReportListenerImpl.TRACKER_CONFIG_PATH, useCache = false)
        }

        val info = TrackingPlayerInfo()
        tracking.notifyResourceLoad(info)
        tracking.notifyContentSegmentStart(info)
        tracking.notifyContentPause(info)
        tracking.notifyResourceEnd(info)

        // Four notifications must produce these six events in this order.
        val expected = listOf("start", "uxActive", "play", "pause", "end", "uxInactive")
        val deadline = System.currentTimeMillis() + 10000
        while (backend.comscoreEvents.size < expected.size && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val events = backend.comscoreEvents.map { JSONObject(it) }
        assertEquals(expected, events.map { it.getString("event") })
        // Index 2 is "play" in the expected order above.
        val play = events[2]
        assertEquals("Week in Review", play.getJSONObject("labels").getString("ns_st_ep"))
        assertEquals("content", play.getJSONObject("labels").getString("asset"))
        // Exactly one publisher key may appear on the play event.
        assertEquals(listOf("local-publisher"), play.getJSONObject("publishers").keys().asSequence().toList())
    }
}
