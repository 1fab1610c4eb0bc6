/*
 * Checks how AdTagParser rebuilds an ad tag URL. The template's query is split at semicolons into
 * a global section and a key-value section. Setters on params fill each section, and toString
 * joins them back with a trailing semicolon.
 */
package ads.params

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdTagParserTest {

    /**
     * csid=old sits in the global section and _fw_h_referer in the key-value section, so the test
     * sees a global value replaced and a key-value kept.
     */
    private val template =
        "http://127.0.0.1:8765/ad/g/1?nw=1234&resp=vmap1+vast4&csid=old;_fw_h_referer=app.example&sz=640x480;"

    @Test
    fun keyValuesGoIntoTheirSectionsAndLimitedTrackingSendsAnEmptyAdId() {
        val adTag = AdTagParser()
        adTag.setUrl(template)
        val params = adTag.params

        params.setVideoId("vod-42")
        params.setSiteSection("tv_vod")
        params.setDuration("600")
        params.freewheel.setViewGuid("view-1")
        params.freewheel.usPrivacy = "1YYN"
        params.freewheel.setLimitAdTracking("1")
        // An empty ad id is still written, as _fw_did with no value, next to _fw_is_lat=1.
        params.freewheel.setAdId("")
        params.freewheel.addParam("_fw_vcid2", "viewer-9")

        val url = adTag.toString()
        val (base, query) = url.split("?", limit = 2)
        assertEquals("http://127.0.0.1:8765/ad/g/1", base)
        val sections = query.split(";")
        // Sets, so only membership is checked, not the order of pairs.
        val global = sections[0].split("&").toSet()
        val keyValues = sections[1].split("&").toSet()
        assertTrue(global.containsAll(listOf("nw=1234", "csid=tv_vod", "caid=vod-42", "vdur=600")))
        assertTrue(keyValues.containsAll(listOf("_fw_h_referer=app.example", "sz=640x480", "vguid=view-1",
            "_fw_us_privacy=1YYN", "_fw_is_lat=1", "_fw_did=", "_fw_vcid2=viewer-9")))
        assertTrue(url.endsWith(";"))
    }
}
