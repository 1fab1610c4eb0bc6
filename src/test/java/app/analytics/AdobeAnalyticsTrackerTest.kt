/*
 * Checks that a page view reaches the analytics library as a state hit with the expected context
 * data. Analytics consent is dispatched through the privacy setup before the tracker is built, and
 * debug logging is switched on. The queued hit is then read back from Robolectric's log and split
 * into decoded context data pairs.
 */
package app.analytics

import android.content.Context
import app.analytics2.AnalyticsSetup
import app.auth4.SessionStore
import app.build.BuildInfo
import app.preferences.MemoryPreferenceStore
import app.support2.BuildConfigUtilsImpl
import app.support2.ResourceRepositoryImpl
import app.zenralix.MvpdSettings
import com.adobe.mobile.Config
import events.ConsentEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class AdobeAnalyticsTrackerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The hits the analytics library builds, from its debug log. (Its sender writes a POST body without
     * setDoOutput, which Android's HttpURLConnection allows and the JVM's refuses, so under Robolectric
     * no hit leaves the library.)
     */
    private fun queuedHits(): List<String> = ShadowLog.getLogsForTag("ADBMobile")
        .map { it.msg }
        .filter { it.contains("Analytics - Request Queued (") }
        .map { it.substringAfter("Analytics - Request Queued (").removeSuffix(")") }

    @Test
    fun aPageViewReachesTheAnalyticsLibraryAsAStateWithItsContextData() {
        val buildInfo = BuildInfo()
        val privacy = AnalyticsSetup(context, buildInfo)
        // Consent is granted before the tracker exists; the cmssf check at the end depends on it.
        privacy.tracker.eventDispatcher.dispatch(ConsentEvent.CONSENT_UPDATED, "{\"analytics\":true}")
        val store = MemoryPreferenceStore()
        val tracker: AnalyticsTracker = AdobeAnalyticsTracker(
            context, MvpdSettings(store), SessionStore(store), ResourceRepositoryImpl(context), buildInfo,
            BuildConfigUtilsImpl(context), privacy
        )
        // Without debug logging the library writes no Request Queued line, and queuedHits stays
        // empty.
        Config.setDebugLogging(true)

        // As the legal notices screen reports itself.
        tracker.trackPageView("legal")

        // The log is polled every 20 ms for up to 10 s. single below then fails if no hit, or more
        // than one, was queued.
        val deadline = System.currentTimeMillis() + 10000
        while (queuedHits().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        val hit = queuedHits().single()
        val decode = { text: String -> URLDecoder.decode(text, "UTF-8") }
        // The context data is the span between &c.& and &.c, with everything up to &.a& dropped;
        // each remaining key=value pair is URL-decoded. substringAfter and substringBefore return
        // the whole string when their marker is missing.
        val contextData = hit.substringAfter("&c.&").substringBefore("&.c")
            .substringAfter("&.a&").split("&")
            .associate { decode(it.substringBefore("=")) to decode(it.substringAfter("=")) }
        // A state call: the page name is the hit's own page name (an action would send pe=lnk_o).
        assertEquals("tv/androidtv/legal", decode(hit.substringAfter("&.c&").substringAfter("pageName=").substringBefore("&")))
        assertEquals("tv/androidtv/legal", contextData["pageName"])
        assertEquals("left navigation", contextData["pageType"])
        assertEquals("tv|androidtv|legal", contextData["siteHier"])
        // The app id comes from the same BuildInfo instance the tracker was given.
        assertEquals(buildInfo.appId, contextData["appId"])
        // Analytics consent is granted, which the app reports as cmssf=0.
        assertEquals("0", contextData["cmssf"])
    }
}
