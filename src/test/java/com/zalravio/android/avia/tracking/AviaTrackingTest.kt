/*
 * Serves a tracker config from a loopback HttpServer and lets AviaTracking create the tracker it
 * names through customClasses. The test then checks that notifications reach that tracker in
 * order, with values filled in from a replaced data source. AviaTracking creates RecordingTracker
 * itself from a class name, so the test never holds the instance. That is why the tracker writes
 * into a companion list, which is cleared before each test. Dispatch is asynchronous, so the test
 * polls while idling the main looper.
 */
package com.zalravio.android.avia.tracking

import android.content.Context
import android.os.Looper
import app.config.TrackerConfig
import com.sun.net.httpserver.HttpServer
import datasource.AdRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tracking.event.TrackingPlayerInfo
import java.net.InetSocketAddress
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class AviaTrackingTest {

    /** Created by AviaTracking through its primary constructor; records what it is told. */
    class RecordingTracker(
        context: Context,
        appInfo: AppInfo,
        ioDispatcher: CoroutineDispatcher
    ) : AbstractTracker(context, appInfo, ioDispatcher) {
        /**
         * The title comes back with its template filled in: "{{context.title}}" resolves against
         * the "context" data source to "Final", so this adds "start:Final".
         */
        override fun onContentStart(trackingPlayerInfo: TrackingPlayerInfo, config: TrackerConfig) {
            received.add("start:" + config.getString("title"))
        }

        override fun onContentPause(trackingPlayerInfo: TrackingPlayerInfo, config: TrackerConfig) {
            received.add("pause:" + config.getString("title"))
        }

        /**
         * A static, synchronized list outlives each test instance and accepts writes from
         * whichever thread dispatches to the tracker.
         */
        companion object {
            val received: MutableList<String> = Collections.synchronizedList(mutableListOf())
        }
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Records each requested path to prove that exactly one fetch happened with the cache off.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var server: HttpServer

    /**
     * A header comment carrying the version, then tracker entries wrapped in try/catch.
     * "Recording" is enabled with a title param, "Missing" is enabled but mapped to no class, and
     * "Off" is disabled.
     */
    private val tealiumScript =
        "//tealium universal tag - utag.loader ut4.46.0, Copyright 2024 Tealium.com Inc.\n" +
            "try{try{{\"Recording\":{\"enabled\":\"true\",\"category\":\"video\"," +
            "\"params\":{\"title\":\"{{context.title}}\"}}," +
            "\"Missing\":{\"enabled\":\"true\"},\"Off\":{\"enabled\":\"false\"}}}catch(e){}}catch(e){}"

    @Before
    fun startServer() {
        // Cleared here because the static list would otherwise carry entries over from an earlier
        // test.
        RecordingTracker.received.clear()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/utag.js") { exchange ->
            requests.add(exchange.requestURI.path)
            val body = tealiumScript.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    @Test
    fun loadsTheConfigCreatesTheConfiguredTrackerAndDispatchesInOrder() {
        val tracking = AviaTracking(
            context,
            AppInfo("app", "1.0", "player", "2.0", 1920, 1080),
            customClasses = hashMapOf("Recording" to RecordingTracker::class.java.name)
        )
        // The "context" name here is what the "{{context.title}}" template in the served config
        // resolves against.
        tracking.replaceDataSource("context", AdRepository(mapOf("title" to "Final")))

        runBlocking {
            // useCache = false forces the network fetch, so requests holds exactly one path
            // afterwards.
            tracking.loadTealiumFromUrl("http://127.0.0.1:${server.address.port}/utag.js", useCache = false)
        }

        assertEquals(listOf("/utag.js"), requests.toList())
        // The version is taken from "ut4.46.0" in the script's header comment.
        assertEquals("4.46.0", (tracking.config as app.config.TealiumConfigSource).getTealiumVersion())
        // "Missing" names no class, "Off" is disabled: only the recording tracker is listed and created.
        assertEquals(listOf("Missing", "Recording"), tracking.config.listKeys().sorted())

        tracking.notifyContentStart(TrackingPlayerInfo())
        tracking.notifyContentPause(TrackingPlayerInfo())

        // Polls for up to five seconds. Each pass idles the main looper to run posted work, then
        // sleeps 10 ms so background threads can progress. The loop stops at two entries or at the
        // deadline, and the assertion shows whatever arrived.
        val deadline = System.currentTimeMillis() + 5000
        while (RecordingTracker.received.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf("start:Final", "pause:Final"), RecordingTracker.received.toList())
    }
}
