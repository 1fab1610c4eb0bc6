/*
 * Runs AviaTracking against LocalBackend, which serves the tracker config and records the media
 * requests it receives. The test checks that the Adobe tracker named in that config opens a
 * session and posts its events to it in order. The data source supplies videoTitle and viewGuid,
 * which must appear in the session-start request. Dispatch is asynchronous, so the test polls
 * while idling the main looper.
 */
package com.zalravio.android.avia.tracking.adobe

import android.content.Context
import android.os.Looper
import app.datasource.ContextDataSource
import app.video.tracking.VideoReportListenerImpl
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
class AdobeTrackerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val backend = LocalBackend()

    @Before
    fun startServer() {
        // Port 0 picks a free port; baseUrl reflects the port actually bound.
        backend.start(0)
    }

    @After
    fun stopServer() {
        backend.stop()
    }

    @Test
    fun theServedConfigsAdobeTrackerOpensAMediaSessionAndPostsItsEventsToIt() {
        val tracking = AviaTracking(context, AppInfo("app", "1.0", "player", "2.0", 1920, 1080))
        tracking.replaceDataSource("context", ContextDataSource(mapOf("videoTitle" to "Week in Review", "viewGuid" to "view-1")))
        runBlocking {
            tracking.loadTealiumFromUrl(backend.baseUrl + VideoReportListenerImpl.TRACKER_CONFIG_PATH, useCache = false)
        }
        // Sorted because only the set of keys matters here, not the order the config lists them
        // in.
        assertEquals(listOf("Adobe", "Comscore"), tracking.config.listKeys().sorted())

        val info = TrackingPlayerInfo()
        tracking.notifyResourceLoad(info)
        tracking.notifyContentStart(info)
        tracking.notifyContentPause(info)
        tracking.notifyResourceEnd(info)

        // The event path carries the id session-1, so each later event must go to the session that
        // the first request opened.
        val events = "/media/v1/sessions/session-1/events"
        // Each recorded request is "path body". The check keeps the path and the eventType from
        // the JSON body, so four notifications must give these five requests in this order.
        val expected = listOf(
            "/media/v1/sessions sessionStart", "$events play", "$events stateStart",
            "$events pauseStart", "$events sessionEnd"
        )
        // Polls for up to ten seconds until all five requests have arrived, idling the main looper
        // between sleeps.
        val deadline = System.currentTimeMillis() + 10000
        while (backend.mediaRequests.size < expected.size && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val requests = backend.mediaRequests
        assertEquals(expected, requests.map { it.substringBefore(' ') + " " + JSONObject(it.substringAfter(' ')).getString("eventType") })
        // The first request is the session start, which carries the title as media.name and the
        // viewGuid in customMetadata.
        val start = JSONObject(requests.first().substringAfter(' '))
        assertEquals("Week in Review", start.getJSONObject("params").getString("media.name"))
        assertEquals("view-1", start.getJSONObject("customMetadata").getString("viewGuid"))
    }
}
