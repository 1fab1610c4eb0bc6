package ads.freewheel

import app.analytics2.AnalyticsProvider
import app.auth4.SessionStore
import app.build.BuildInfo
import app.preferences.AdvertisingSettings
import app.preferences.EncryptedPreferences
import app.preferences.SharedPreferencesSettings
import app.support2.BuildConfigUtilsImpl
import app.zenralix.MvpdSettings
import com.renvivex.common.data.entities.page.items.VodItem
import fms.client.ClientSettings
import fms.client.FmsClient
import io.objectbox.BoxStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.control.PlaylistAdvance
import videoplayback.PlaybackSession
import java.io.File

/**
 * The FMS lookup is answered by an interceptor (what the local server would answer), counting the
 * calls and keeping the request bodies.
 * Waits on: MyObjectBox (the store), AnalyticsProvider.tracker.consent (usp, lat, gpp, gppSid, tcf),
 * VideoItem.trackingId being readable, FmsClient/PageCache on RxJava 3.
 */
@RunWith(RobolectricTestRunner::class)
class AdParamsManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val requests = mutableListOf<String>()

    private val fmsClient = FmsClient(
        ClientSettings(false, "test", "http://127.0.0.1:8765/", false, ""),
        OkHttpClient.Builder().addInterceptor { chain ->
            val body = Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8()
            requests.add(body)
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{\"fms_params\":{\"_fw_vcid2\":\"viewer-9\"},\"fms_id_ttl\":300}"
                    .toResponseBody("application/json".toMediaType()))
                .build()
        }.build()
    )

    private fun manager(): AdParamsManager {
        val store: BoxStore = com.renvivex.common.data.entities.MyObjectBox.builder()
            .directory(File(context.cacheDir, "box-" + System.nanoTime())).build()
        val analytics = object : AnalyticsProvider {
            override val tracker = app.consent.ConsentManager()
        }
        return AdParamsManager(
            fmsClient,
            SessionStore(EncryptedPreferences.getInstance(context)),
            AdvertisingSettings(context),
            SharedPreferencesSettings(context),
            BuildInfo(),
            BuildConfigUtilsImpl(context),
            analytics,
            store
        ).apply { skipRemoteAds = false }
    }

    private fun session(item: VodItem) = PlaybackSession(
        item,
        PlaylistAdvance.USER_SELECTED,
        MvpdSettings(EncryptedPreferences.getInstance(context)),
        SessionStore(EncryptedPreferences.getInstance(context)),
        SharedPreferencesSettings(context),
        viewGuid = "view-1"
    )

    @Test
    fun paramsAreFetchedOnceAndReusedWithinTheirTtl() {
        val manager = manager()
        manager.fetchAllParams().blockingAwait()
        assertEquals(2, requests.size) // the DAI and the ad tag lookups

        val item = VodItem(id = "vod-42", trackingId = "vod-42", durationAsSeconds = 600)
        val first = manager.buildAdRequest(context, item, session(item)).blockingGet().toString()
        val second = manager.buildAdRequest(context, item, session(item)).blockingGet().toString()

        assertEquals(2, requests.size) // both ad tags came from the cache
        assertTrue(first.contains("_fw_vcid2=viewer-9"))
        assertTrue(second.contains("_fw_vcid2=viewer-9"))

        manager.fetchAllParams().blockingAwait() // as on a sign-in change
        assertEquals(4, requests.size)
    }

    @Test
    fun limitedAdTrackingDropsTheAdIdFromTheAdTag() {
        // No Play services here: AdvertisingSettings answers "limited", with no advertising id.
        val item = VodItem(id = "vod-42", trackingId = "vod-42", durationAsSeconds = 600)
        val url = manager().buildAdRequest(context, item, session(item)).blockingGet().toString()

        assertTrue(url.contains("_fw_is_lat=1"))
        assertTrue(url.contains("_fw_did=;") || url.contains("_fw_did=&"))
        assertTrue(url.contains("caid=vod-42"))
        assertTrue(url.contains("vdur=600"))
    }
}
