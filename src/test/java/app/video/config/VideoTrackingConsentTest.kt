/*
 * Plays the same VOD item twice through VideoConfigProvider with the real player reporting from
 * PlayerFactory, changing the stored US-privacy string between the plays. The first play should
 * configure two trackers and report the session's view guid. After the change, the next play
 * should leave no tracker and no reporting data, and send nothing to the local backend's media
 * collector. Tracker setup lands on the main looper, so runMainUntil idles it until the expected
 * state appears.
 */
package app.video.config

import ads.freewheel.AdParamsManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.analytics2.AnalyticsProvider
import app.analytics3.DefaultAnalyticsInfo
import app.auth4.SessionStore
import app.build.BuildInfo
import app.consent.ConsentManager
import app.factory2.PlayerFactory
import app.preferences.AdvertisingSettings
import app.preferences.MemoryPreferenceStore
import app.preferences.SharedPreferencesSettings
import app.store.schema.StoreSchema
import app.support2.BuildConfigUtilsImpl
import app.zenralix.MvpdSettings
import com.renvivex.common.data.entities.page.items.VodItem
import fms.client.ClientSettings
import fms.client.FmsClient
import localbackend.LocalBackend
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.control.PlaylistAdvance
import tracking.event.TrackingPlayerInfo
import videoplayback.PlaybackSession
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoTrackingConsentTest {

    private val backend = LocalBackend()

    @Before
    fun startServer() {
        // Bound to the backend's default port rather than a free one.
        backend.start(LocalBackend.DEFAULT_PORT)
    }

    @After
    fun stopServer() {
        backend.stop()
    }

    /**
     * Returns at the deadline without failing, leaving the asserts that follow to report a state
     * that never came.
     */
    private fun runMainUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun withdrawingTheUsPrivacyConsentReleasesTheTrackersOfTheNextPlay() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The IAB US-privacy string, kept where a consent platform writes it.
        val privacy = PreferenceManager.getDefaultSharedPreferences(activity)
        // commit writes synchronously, so the value is in place before the first play reads it.
        privacy.edit().putString("IABUSPrivacy_String", "1YNN").commit()
        val store = MemoryPreferenceStore()
        val settings = SharedPreferencesSettings(activity)
        val buildInfo = BuildInfo()
        // The ad parameters use a client pointed at the local backend and a consent manager as the
        // analytics tracker. They also get a new ObjectBox directory named by System.nanoTime, so
        // separate runs do not share data.
        val adParams = AdParamsManager(
            FmsClient(ClientSettings(false, "test", backend.baseUrl + "/", false, ""), OkHttpClient()),
            SessionStore(store), AdvertisingSettings(activity), settings, buildInfo, BuildConfigUtilsImpl(activity),
            object : AnalyticsProvider {
                override val tracker = ConsentManager(activity, null, hashMapOf("organization" to "org", "property" to "tv"), HashMap(), "development")
            },
            StoreSchema.createModel().directory(File(activity.cacheDir, "box-" + System.nanoTime())).build()
        )
        // MvpdSettings and SessionStore share one memory store here, as they do in the session
        // below.
        val reporting = PlayerFactory().create(activity, buildInfo, MvpdSettings(store), SessionStore(store), adParams)
        val provider = VideoConfigProvider(activity, settings, buildInfo, adParams, DefaultAnalyticsInfo(), reporting)
        val item = VodItem(id = "vod-5001", headline = "Week in Review", url = backend.baseUrl + "/video/main.m3u8")
        val session = PlaybackSession(item, PlaylistAdvance.USER_SELECTED, MvpdSettings(store), SessionStore(store), settings, viewGuid = "view-1")
        // runCatching turns a missing or failing tracker into an empty list, and sorting makes the
        // comparison independent of order.
        val configuredTrackers = { runCatching { reporting.getTracker().config.listKeys().sorted() }.getOrDefault(emptyList()) }

        provider.getVideoConfig(item, session).blockingGet()
        runMainUntil { configuredTrackers() == listOf("Adobe", "Comscore") }
        assertTrue(reporting.isTracking)
        assertEquals(listOf("Adobe", "Comscore"), configuredTrackers())
        assertEquals("view-1", reporting.getReportingData()["viewGuid"])

        // Only this string changes between the two plays, so any change in the trackers comes from
        // it.
        privacy.edit().putString("IABUSPrivacy_String", "1YYN").commit()
        provider.getVideoConfig(item, session).blockingGet()
        runMainUntil { configuredTrackers().isEmpty() }

        assertFalse(reporting.isTracking)
        assertEquals(emptyList<String>(), configuredTrackers())
        assertEquals(emptyMap<String, Any?>(), reporting.getReportingData())
        // Notifications after the release reach no tracker, so nothing is sent to the collector.
        reporting.getTracker().notifyResourceLoad(TrackingPlayerInfo())
        // Idling runs anything the notification posted, and the 300 ms sleep gives a request on
        // another thread time to arrive.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        assertEquals(emptyList<String>(), backend.mediaRequests)
    }
}
