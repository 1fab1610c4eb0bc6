/*
 * Checks VastParser.parseResponse on an inline VAST string, on URLs the local backend serves, and
 * on a truncated document. The URLs are a single ad pod and a VMAP tag wrapping a VAST break. The
 * same method takes either XML or a URL. Its result is typed by getType and cast to VastResponse
 * or VmapResponse to reach ads, creatives and trackings. The beacon test pings the impression and
 * quartile URLs as the pod player would, then reads back the paths the backend logged.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import ads.vast.AdResponse;
import ads.vast.VastAd;
import ads.vast.VastCreative;
import ads.vast.VastResponse;
import ads.vast.VastTracking;
import ads.vast.VmapResponse;
import localbackend.LocalBackend;
import utils.AdMediaUtils;

public class VastParserTest {

    /**
     * One inline ad with one impression, a 15.5 s linear creative and three tracking events in a
     * set order. Every URL is inside CDATA, so the parser must unwrap them.
     */
    private static final String VAST =
            "<VAST version=\"3.0\">"
            + "<Ad id=\"ad-1\" sequence=\"1\"><InLine>"
            + "<AdSystem>Local</AdSystem><AdTitle>Spot</AdTitle>"
            + "<Impression><![CDATA[http://127.0.0.1:8765/track/impression]]></Impression>"
            + "<Creatives><Creative id=\"c-1\"><Linear>"
            + "<Duration>00:00:15.500</Duration>"
            + "<TrackingEvents>"
            + "<Tracking event=\"firstQuartile\"><![CDATA[http://127.0.0.1:8765/track/q1]]></Tracking>"
            + "<Tracking event=\"midpoint\"><![CDATA[http://127.0.0.1:8765/track/mid]]></Tracking>"
            + "<Tracking event=\"complete\"><![CDATA[http://127.0.0.1:8765/track/complete]]></Tracking>"
            + "</TrackingEvents>"
            + "</Linear></Creative></Creatives>"
            + "</InLine></Ad></VAST>";

    @Test
    public void parsesInlineVastWithImpressionAndTrackingEvents() {
        AdResponse response = new VastParser().parseResponse(VAST);

        assertTrue(response instanceof VastResponse);
        assertEquals(AdResponse.AdResponseType.VAST, response.getType());
        assertNull(response.getException());
        VastResponse vast = (VastResponse) response;
        assertEquals("3.0", vast.getVersion());
        assertEquals(1, vast.getAds().size());

        VastAd ad = vast.getAds().get(0);
        assertEquals("ad-1", ad.getAdId());
        assertEquals("Local", ad.getAdSystem());
        assertEquals(1, ad.getImpressions().size());
        assertEquals("http://127.0.0.1:8765/track/impression", ad.getImpressions().get(0).getValue());

        VastCreative creative = ad.getCreatives().get(0);
        // The duration 00:00:15.500 comes back in milliseconds: 15 × 1000 + 500 = 15500.
        assertEquals(15500L, creative.getDuration());
        List<VastTracking> trackings = creative.getTrackings();
        assertEquals(3, trackings.size());
        // Trackings keep document order: firstQuartile first, complete third.
        assertEquals("firstQuartile", trackings.get(0).getType());
        assertEquals("http://127.0.0.1:8765/track/q1", trackings.get(0).getValue());
        assertEquals("complete", trackings.get(2).getType());
    }

    @Test
    public void podFromTheLocalServerIsParsedAndItsBeaconsReachTheServer() throws Exception {
        LocalBackend backend = new LocalBackend();
        backend.start(0);
        try {
            // Given a URL rather than XML, the parser loads the document from the backend, and the
            // aid parameter comes back as the ad's id.
            AdResponse response = new VastParser().parseResponse(backend.getBaseUrl() + "/ad/vast?aid=pod-7");
            VastAd ad = ((VastResponse) response).getAds().get(0);
            assertEquals("pod-7", ad.getAdId());

            // what the pod player does at the ad's start and its quartiles
            AdMediaUtils.pingUrl(ad.getImpressions().get(0).getValue());
            for (VastTracking tracking : ad.getCreatives().get(0).getTrackings()) {
                // The suffix test passes firstQuartile and thirdQuartile and skips every other
                // event type, so with the impression three beacons are expected.
                if (tracking.getType().endsWith("Quartile")) {
                    AdMediaUtils.pingUrl(tracking.getValue());
                }
            }

            assertEquals(3, backend.getBeacons().size());
            // Beacons are compared as path and query in ping order, each carrying the pod's aid.
            assertEquals("/ad/track/impression?aid=pod-7", backend.getBeacons().get(0));
            assertEquals("/ad/track/firstQuartile?aid=pod-7", backend.getBeacons().get(1));
            assertEquals("/ad/track/thirdQuartile?aid=pod-7", backend.getBeacons().get(2));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void vmapAdTagGivesAPreRollBreakWithItsVast() throws Exception {
        LocalBackend backend = new LocalBackend();
        backend.start(0);
        try {
            AdResponse response = new VastParser().parseResponse(backend.getBaseUrl() + "/ad/g/1?resp=vmap1");
            assertEquals(AdResponse.AdResponseType.VMAP, response.getType());
            // The first break's ad source holds its own parsed VastResponse.
            VastResponse vast = (VastResponse) ((VmapResponse) response).getAdBreaks().get(0).getAdSource().getContent();
            assertEquals(1, vast.getAds().size());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void brokenDocumentGivesNoResponse() {
        // An unclosed document yields null, not a response carrying an exception.
        assertNull(new VastParser().parseResponse("<VAST version=\"3.0\"><Ad>"));
    }
}
