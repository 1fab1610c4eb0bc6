/*
 * Syncs a catalog from the local backend into a fresh ObjectBox store, then asks
 * VideoConfigProvider for a VOD item's playback config and takes apart its ad URL. The URL is
 * split at the first question mark. Its query is split into semicolon-separated sections of
 * ampersand-separated pairs, each URL-decoded, so the asserts compare sets of key=value strings.
 * Collaborators with no part in building the tag are null-answering proxies.
 */
package app.video.config

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.analytics3.AnalyticsInfo
import app.auth4.SessionStore
import app.monitor.VastParser
import app.playback8.CatalogSync
import app.preferences.MemoryPreferenceStore
import app.store.schema.StoreSchema
import app.video.tracking.VideoReportListener
import app.zenralix.MvpdSettings
import avia.IMAResourceConfiguration
import ads.vast.AdResponse
import com.renvivex.common.data.entities.page.items.VodItem
import localbackend.LocalBackend
import media.model.StreamType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import player.control.PlaylistAdvance
import videoplayback.PlaybackSession
import java.lang.reflect.Proxy

/** The ad request per play: VideoConfigProvider builds the ad tag of a VOD item with a pre-roll. */
@RunWith(RobolectricTestRunner::class)
class VideoConfigProviderTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val backend = LocalBackend()
    private lateinit var sync: CatalogSync

    /**
     * Every method of the proxy returns null; the reified T supplies the interface without a class
     * argument.
     */
    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Before
    fun setUp() {
        backend.start(0)
        // Each test gets its own store directory from the TemporaryFolder.
        sync = CatalogSync(backend, StoreSchema.createModel().directory(folder.newFolder("objectbox")).build())
    }

    @After
    fun tearDown() {
        sync.store.close()
        backend.stop()
    }

    @Test
    fun vodWithPreRollGetsAnAdTagWithTheKeyValuesTheCodeSets() {
        // Page sync applies the player config: remote ads on, the ad call and the VOD site section.
        sync.transaction.forceFreshCatalog()
        sync.await { sync.synced + sync.failed > 0 }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = VideoConfigProvider(activity, sync.appSettings, sync.buildInfo, sync.adParams, none<AnalyticsInfo>(), none<VideoReportListener>())
        // trackingId and durationAsSeconds feed the ad tag, appearing below as caid=trk-vod-42 and
        // vdur=600.
        val item = VodItem(id = "vod-42", url = backend.baseUrl + "/video/vod-42.m3u8", trackingId = "trk-vod-42",
            requiresPreroll = true, durationAsSeconds = 600)
        val preferences = MemoryPreferenceStore()
        val session = PlaybackSession(item, PlaylistAdvance.USER_SELECTED, MvpdSettings(preferences), SessionStore(preferences),
            sync.appSettings, viewGuid = "view-1")

        // blockingGet waits for the Single, and the cast fails if the main video is not an IMA
        // configuration.
        val config = provider.getVideoConfig(item, session).blockingGet().mainVideo as IMAResourceConfiguration

        assertEquals(item.url, config.uri)
        assertEquals(StreamType.VOD, config.contentType)
        // limit = 2 keeps any later question mark inside the query.
        val (base, query) = config.adUri!!.split("?", limit = 2)
        assertEquals(backend.baseUrl + "/ad/g/1", base)
        val sections = query.split(";").map { section -> section.split("&").map { Uri.decode(it) }.toSet() }
        // containsAll is checked on a set, so pair order and extra pairs do not matter.
        assertTrue(sections[0].containsAll(listOf("nw=1234", "csid=local_tv_vod", "caid=trk-vod-42", "vdur=600",
            "flag=+amcb+emcr+sltp+slcb+dtrd+vicb+fbad+sync+nucr+aeti")))
        assertTrue(sections[0].none { it.contains("[RANDOM]") })
        // No Play services here: tracking counts as limited, so the ad id goes empty.
        assertTrue(sections[1].containsAll(listOf("_fw_h_referer=app.local.tv", "vguid=view-1", "_fw_continuous_play=0",
            "_fw_is_lat=1", "_fw_did=", "_fw_coppa=0")))
        // The local server answers this tag with its pre-roll.
        assertEquals(AdResponse.AdResponseType.VMAP, VastParser().parseResponse(config.adUri).type)
    }
}
