/*
 * Drives one live ad pod end to end through the player and the local server. The resource's
 * private plug-in fields are set by reflection and the view is attached. A PRIV frame carrying the
 * pod's JSON is then pushed into the engine. Main-looper time and real sleeps alternate until the
 * server has recorded a thirdQuartile beacon. The test then checks the exact, duplicate-free
 * beacon sequence and the player events that the listener collected in events.
 */
package ads

import android.os.Looper
import android.view.SurfaceView
import app.events.AdPodStartEvent
import app.events.AdQuartileFirstEvent
import app.events.AdQuartileThirdEvent
import app.events.AdStartEvent
import app.events.AviaEvent
import app.player2.AviaPlayer
import avia.SuperBowlResourceConfiguration
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import listener.ContentListener
import localbackend.LocalBackend
import media.model.StreamType
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The pod plug-in joined to [AviaPlayer]: an ID3 PRIV frame of the live stream signals a pod, whose
 * VAST the plug-in fetches from the local server by its template, parses, and tracks as the ad plays.
 * The stand-in engine decodes no stream, so it reports the frame as the stream's extractor would.
 */
@RunWith(RobolectricTestRunner::class)
class PodAdPlayerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val backend = LocalBackend()
    private val events = mutableListOf<AviaEvent<*>>()

    @Before
    fun setUp() {
        backend.start(0)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    /**
     * Runs the main looper's tasks that fall due within the next millis of its own clock; it does
     * not let real time pass.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Writes a field by reflection. getDeclaredField only sees fields declared on the target's own
     * class, so a renamed or inherited field throws NoSuchFieldException.
     */
    private fun set(target: Any, name: String, value: Any?) =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(target, value)

    @Test
    fun podSignalledById3IsFetchedParsedAndItsImpressionAndQuartileBeaconsReachTheServer() {
        val player = AviaPlayer(context, AviaPlayer.AviaConfiguration().apply { startPlayback = true })
        player.addEventListener(object : ContentListener<AviaEvent<*>> {
            override fun onEvent(event: AviaEvent<*>) {
                events.add(event)
            }
        })
        val resource = SuperBowlResourceConfiguration().apply {
            uri = backend.baseUrl + "/live/channel-1.m3u8"
            contentType = StreamType.LIVE
        }
        set(resource, "timedEventOwner", "local-pods")
        set(resource, "adTemplate", backend.baseUrl + "/ad/vast?aid=[AD_ID]")
        set(resource, "adParameterMap", mapOf("[AD_ID]" to "aid"))
        // Attaching with this resource is what brings in the pod plug-in; one second of looper
        // time lets that setup run before adPlayer is checked.
        player.attachView(SurfaceView(context), resource)
        idle(1000)
        assertTrue(player.adPlayer is PodAdPlayer)

        // The id pod-7 is the value that every expected beacon URL and the AdStartEvent carry
        // below.
        val pod = JSONObject().put("event", "POD_START").put("aid", "pod-7").put("bid", "break-1").put("ts", 1000L).put("dur", 15000L)
        // The frame's owner string matches the timedEventOwner set on the resource above.
        player.engine.reportMetadata(Metadata(PrivFrame("local-pods", pod.toString().toByteArray())))

        // The plug-in measures a live ad by the wall clock between the player's progress events.
        val end = System.currentTimeMillis() + 20_000
        // Each round gives 500 ms of looper time for progress events and 500 ms of real time for
        // the wall clock. The loop ends at the first thirdQuartile beacon or after 20 s; a timeout
        // surfaces as a failed sequence below.
        while (backend.beacons.none { it.startsWith("/ad/track/thirdQuartile") } && System.currentTimeMillis() < end) {
            idle(500)
            Thread.sleep(500)
        }

        // distinct keeps first arrivals in their order, so this fixes both the set of the five
        // beacons and the order they reached the server.
        assertEquals(
            listOf("impression", "start", "firstQuartile", "midpoint", "thirdQuartile").map { "/ad/track/$it?aid=pod-7" },
            backend.beacons.distinct()
        )
        // Each beacon reaches the server once.
        assertEquals(backend.beacons.distinct(), backend.beacons)
        assertEquals(1, events.filterIsInstance<AdPodStartEvent>().size)
        assertEquals("pod-7", events.filterIsInstance<AdStartEvent>().single().data!!.adId)
        assertEquals(1, events.filterIsInstance<AdQuartileFirstEvent>().size)
        assertEquals(1, events.filterIsInstance<AdQuartileThirdEvent>().size)
        // Playback is still running once the assertions are reached.
        assertTrue(player.isPlaying)
    }
}
