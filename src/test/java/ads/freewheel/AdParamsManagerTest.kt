/*
 * Checks how ad parameters are fetched from the local server's FMS lookup, stored in ObjectBox and
 * reused. Two managers built by ApplicationModule share one store, so the second one plays the
 * next launch. The backend counts FMS requests, and the count after each step shows which calls
 * went to the network. A second test calls the FMS client directly and inspects the single request
 * body it sent.
 */
package ads.freewheel

import app.analytics2.AnalyticsProvider
import app.auth4.SessionStore
import app.build.BuildInfo
import app.consent.ConsentManager
import app.di2.ApplicationModule
import app.preferences.AdvertisingSettings
import app.preferences.MemoryPreferenceStore
import app.preferences.SharedPreferencesSettings
import app.store.schema.StoreSchema
import app.support2.BuildConfigUtilsImpl
import app.zenralix.MvpdSettings
import com.renvivex.common.data.entities.page.items.VodItem
import fms.client.FmsClient
import io.objectbox.BoxStore
import localbackend.LocalBackend
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.control.PlaylistAdvance
import videoplayback.PlaybackSession

/**
 * The ad parameters job: AdParamsManager and FmsClient as the DI graph builds them
 * (ApplicationModule), against the local server's FMS lookup.
 */
@RunWith(RobolectricTestRunner::class)
class AdParamsManagerTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()
    private val backend = LocalBackend()
    private val preferences = MemoryPreferenceStore()
    private lateinit var buildInfo: BuildInfo
    private lateinit var store: BoxStore

    @Before
    fun setUp() {
        backend.start(0)
        buildInfo = object : BuildInfo() {
            override fun getApiHost() = backend.baseUrl + "/"
        }
        // A new folder for each test, so every test starts with an empty store and no stored
        // params.
        store = StoreSchema.createModel().directory(folder.newFolder("objectbox")).build()
    }

    @After
    fun tearDown() {
        // Closed before the backend stops, and before the TemporaryFolder rule deletes the folder,
        // since rules finish after @After methods.
        store.close()
        backend.stop()
    }

    private fun client(): FmsClient = ApplicationModule.createAdvertisingApiClient(OkHttpClient(), buildInfo)

    /** A manager as the graph builds it, with remote ads on as page sync's player config turns them on. */
    private fun manager() = ApplicationModule.createAppRepository(
        client(), SessionStore(preferences), AdvertisingSettings(context), SharedPreferencesSettings(context), store,
        buildInfo, BuildConfigUtilsImpl(context),
        object : AnalyticsProvider {
            override val tracker = ConsentManager(context, null, hashMapOf("organization" to "org", "property" to "tv"), HashMap(), "development")
        }
    ).apply { skipRemoteAds = false }

    @Test
    fun paramsAreFetchedStoredAndReusedWithinTheirTtlThenFetchedAgain() {
        // The ad tag answer goes stale quickly, so the 2100 ms wait at the end outlasts it.
        backend.setFmsTtl(1)
        val item = VodItem(id = "vod-42", trackingId = "vod-42", durationAsSeconds = 600)
        val session = PlaybackSession(item, PlaylistAdvance.USER_SELECTED, MvpdSettings(preferences), SessionStore(preferences),
            SharedPreferencesSettings(context), viewGuid = "view-1")

        manager().fetchAllParamsSeparately().blockingAwait() // at launch: the DAI and the ad tag lookups
        // One request per lookup; the store is empty, so nothing is read from it.
        assertEquals(2, backend.fmsRequests.size)

        // Within the TTL a new manager on the same store (the next launch) reads the stored rows.
        val next = manager()
        // Same store, new manager: the rows saved above are still within their TTL, so neither
        // lookup goes out and the count stays at 2.
        next.fetchAllParamsSeparately().blockingAwait()
        val adTag = next.buildAdRequest(context, item, session).blockingGet().toString()
        assertEquals(2, backend.fmsRequests.size)
        assertTrue(adTag.contains("_fw_coppa=0")) // a key only the FMS answer carries

        Thread.sleep(2100)
        // Only buildAdRequest runs here, so the count rising from 2 to 3 comes from its own lookup
        // alone.
        next.buildAdRequest(context, item, session).blockingGet()
        assertEquals(3, backend.fmsRequests.size) // the ad tag lookup, after its TTL
    }

    @Test
    fun aChildDirectedLookupCarriesNoAdIdOrEmailHash() {
        // With these arguments the lookup is child-directed, which the assertions below show: no
        // ad id, no email hash and a _fw_coppa of 1.
        val response = client().fetchFmsResponse(
            "app", false, false, "ad-id-1", FmsClient.AdvertisingIdType.ANDROID, "device-1", null, "email-hash", true
        ).blockingGet()

        val identifiers = JSONObject(backend.fmsRequests.single()).getJSONObject("identifiers")
        // isNull is true both when the key is missing and when it holds JSON null, so either form
        // passes.
        assertTrue(identifiers.isNull("ifa"))
        assertTrue(identifiers.isNull("emailhash"))
        // The device id still goes out, as userid.
        assertEquals("device-1", identifiers.getString("userid"))
        assertEquals("1", response.params!!["_fw_coppa"])
    }
}
