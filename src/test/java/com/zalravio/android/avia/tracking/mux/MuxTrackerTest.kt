/*
 * Serves a config naming a single Mux tracker from a loopback HttpServer and collects each beacon
 * body the tracker posts. MuxStats builds its beacon address from the environment key and a global
 * beacon domain, so the test points that domain at the server's port. The OkHttp client passed to
 * AviaTracking rewrites the https scheme to http. The test then checks that nine notifications
 * give ten beacons in order.
 */
package com.zalravio.android.avia.tracking.mux

import android.content.Context
import android.os.Looper
import com.mux.stats.sdk.muxstats.MuxStats
import com.sun.net.httpserver.HttpServer
import com.zalravio.android.avia.tracking.AppInfo
import com.zalravio.android.avia.tracking.AviaTracking
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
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
import java.net.InetSocketAddress
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class MuxTrackerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Each element is one parsed beacon body, added on the server thread.
     */
    private val beacons = Collections.synchronizedList(mutableListOf<JSONObject>())
    private lateinit var server: HttpServer

    private val tealiumScript =
        "//tealium universal tag - utag.loader ut4.46.0, Copyright 2024 Tealium.com Inc.\n" +
            "try{try{{\"Mux\":{\"enabled\":\"true\",\"category\":\"video\"," +
            "\"params\":{\"sessionInfo\":{\"apiKey\":\"127.0.0.1\"}}}}}catch(e){}}catch(e){}"

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/utag.js") { exchange ->
            val body = tealiumScript.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // A context matches every path that starts with "/mux". Each body is parsed as one JSON
        // object, and a length of -1 sends an empty response.
        server.createContext("/mux") { exchange ->
            beacons.add(JSONObject(exchange.requestBody.readBytes().decodeToString()))
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        // The beacon address is https://<environment key><beacon domain>.
        MuxStats.setBeaconDomain(":${server.address.port}/mux")
    }

    @After
    fun stopServer() {
        // Resets the global domain so later tests do not send beacons to a stopped server.
        MuxStats.setBeaconDomain(null)
        server.stop(0)
    }

    @Test
    fun theConfiguredMuxTrackerSendsEachPlaybackEventInOrder() {
        // The local server speaks plain HTTP, so the beacons' https scheme is turned into http.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // Only the scheme changes; host, port and path are kept.
            chain.proceed(request.newBuilder().url(request.url.newBuilder().scheme("http").build()).build())
        }.build()
        val tracking = AviaTracking(
            context,
            AppInfo("app", "1.0", "player", "2.0", 1920, 1080),
            okHttpClient = client
        )
        runBlocking {
            tracking.loadTealiumFromUrl("http://127.0.0.1:${server.address.port}/utag.js", useCache = false)
        }
        assertEquals(listOf("Mux"), tracking.config.listKeys())

        val info = TrackingPlayerInfo()
        tracking.notifyResourceLoad(info)
        tracking.notifyContentStart(info)
        tracking.notifyContentPause(info)
        tracking.notifyContentProgress(info)
        tracking.notifyAdPodStart(info)
        tracking.notifyAdStart(info)
        tracking.notifyAdEnd(info)
        tracking.notifyAdPodEnd(info)
        tracking.notifyResourceEnd(info)

        // Nine notifications must give these ten beacons in this order.
        val expected = listOf(
            "viewinit", "playerready", "play", "pause",
            "adbreakstart", "adplay", "adplaying", "adended", "adbreakend", "ended"
        )
        // Polls for up to ten seconds until all ten beacons have arrived, idling the main looper
        // between sleeps.
        val deadline = System.currentTimeMillis() + 10000
        while (beacons.size < expected.size && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // "e" holds each beacon's event name.
        assertEquals(expected, beacons.map { it.getString("e") })
        assertEquals("127.0.0.1", beacons.first().getString("environmentKey"))
    }
}
