package ads

import android.os.Looper
import android.view.SurfaceView
import app.events.AdPodEndEvent
import app.events.AviaEvent
import app.events.ContentStartEvent
import app.events.ErrorNonCriticalEvent
import app.player2.AviaPlayer
import avia.DAIResourceConfiguration
import avia.IMAResourceConfiguration
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.StreamRequest
import listener.ContentListener
import media.model.StreamType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The ad plug-ins joined to [AviaPlayer]: the player picks them by resource configuration, and
 * they drive the player's content and ad events. The served IMA SDK reaches no ad server here, so
 * its failed ad request is handed to the plug-in the way the SDK reports it.
 */
@RunWith(RobolectricTestRunner::class)
class AdPlayersTest {

    private val context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<AviaEvent<*>>()
    private val listener = object : ContentListener<AviaEvent<*>> {
        override fun onEvent(event: AviaEvent<*>) {
            events.add(event)
        }
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun imaVodWithPreRollPlaysContentWhenTheAdRequestFails() {
        val player = AviaPlayer(context, AviaPlayer.AviaConfiguration().apply { startPlayback = true })
        player.addEventListener(listener)
        val resource = IMAResourceConfiguration().apply {
            uri = "http://127.0.0.1:8765/video/main.m3u8"
            contentType = StreamType.VOD
            adUri = "http://127.0.0.1:8765/ad/gampad/ads?output=xml_vmap1&vpos=preroll&correlator=[CACHEBUSTING]"
        }
        player.attachView(SurfaceView(context), resource)
        idle(1)
        val imaPlayer = player.adPlayer as ImaAdsPlayer
        // The content waits until the ad player asks for it.
        assertNull(player.engine.uri)
        assertFalse(events.any { it is ContentStartEvent })

        failAdRequest(imaPlayer)
        idle(2)

        val error = events.filterIsInstance<ErrorNonCriticalEvent>().single()
        assertFalse(player.playerInfo.isCriticalError)
        assertTrue(error.error.toString().contains("no ad server"))
        assertTrue(events.any { it is ContentStartEvent })
        assertEquals(true, fieldOf(imaPlayer, "contentStarted"))
        assertTrue(player.isPlaying)
        assertTrue(player.refreshPlayerInfo().contentPosition > 0)
        assertFalse(events.any { it is AdPodEndEvent })
    }

    @Test
    fun daiVodBuildsTheStreamRequestWithTheAdParameters() {
        val player = AviaPlayer(context, AviaPlayer.AviaConfiguration().apply { startPlayback = true })
        player.addEventListener(listener)
        val resource = DAIResourceConfiguration().apply {
            contentType = StreamType.VOD
            daiId = "video-1"
            daiApiKey = "key"
            adParameters = mapOf("cust_params" to "section=vod")
            advertisingId = "ad-id-1"
        }
        resource.javaClass.getDeclaredField("daiCmsId").apply { isAccessible = true }.set(resource, "cms-1")
        player.attachView(SurfaceView(context), resource)
        idle(1)
        val daiPlayer = player.adPlayer as DaiAdsPlayer

        val request = fieldOf(daiPlayer, "streamRequest") as StreamRequest
        assertEquals("cms-1", request.contentSourceId)
        assertEquals("video-1", request.videoId)
        assertEquals(StreamRequest.StreamFormat.HLS, request.format)
        val parameters = request.adTagParameters!!
        assertEquals("section=vod", parameters["cust_params"])
        assertEquals("ad-id-1", parameters["rdid"])
        assertEquals("0", parameters["is_lat"])
    }
}

private fun fieldOf(target: Any, name: String): Any? =
    target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)

/**
 * Hands [imaPlayer] what the IMA SDK reports when the ad tag cannot be loaded. Under Robolectric the
 * served SDK cannot create its ads loader (no web view), so the plug-in's own handler is made here.
 */
internal fun failAdRequest(imaPlayer: ImaAdsPlayer) {
    val handler = (fieldOf(imaPlayer, "adEventHandler")
        ?: Class.forName("ads.ImaAdsPlayer\$AdEventHandler").getDeclaredConstructor(ImaAdsPlayer::class.java)
            .apply { isAccessible = true }.newInstance(imaPlayer)) as AdErrorEvent.AdErrorListener
    handler.onAdError(object : AdErrorEvent {
        override fun getError() = AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_LOAD_TIMEOUT, "no ad server")
        override fun getUserRequestContext(): Any? = null
    })
}
