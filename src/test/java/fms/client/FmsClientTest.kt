/*
 * Runs FmsClient over an OkHttp client whose interceptor records each request body and returns a
 * canned 200 reply, so the loopback base URL is never contacted. The tests check that a
 * child-directed lookup leaves out the ad id and email hash and sends "coppa":1, while an ordinary
 * lookup sends both.
 */
package fms.client

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Waits on FmsClient moving to RxJava 3 (the API clients' job). */
class FmsClientTest {

    /**
     * A new list for each test instance, so index 0 is always the test's own first request.
     */
    private val bodies = mutableListOf<String>()

    private val client = FmsClient(
        ClientSettings(false, "test", "http://127.0.0.1:8765/", false, ""),
        OkHttpClient.Builder().addInterceptor { chain ->
            bodies.add(Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8())
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{\"fms_params\":{\"k\":\"v\"},\"fms_id_ttl\":60}".toResponseBody("application/json".toMediaType()))
                .build()
        }.build()
    )

    private fun lookup(childDirected: Boolean) = client.fetchFmsResponse(
        "1.0", false, false, "ad-id-1", FmsClient.AdvertisingIdType.ANDROID,
        "install-1", "region-1", "hash-1", childDirected
    ).blockingGet()

    @Test
    fun aChildDirectedLookupCarriesNoAdIdNorEmailHash() {
        val response = lookup(true)

        // 60 comes from fms_id_ttl in the canned reply.
        assertEquals(60L, response.ttl)
        assertFalse(bodies[0].contains("ad-id-1"))
        assertFalse(bodies[0].contains("hash-1"))
        assertTrue(bodies[0].contains("\"coppa\":1"))
    }

    @Test
    fun anOrdinaryLookupCarriesTheAdId() {
        lookup(false)

        assertTrue(bodies[0].contains("\"ifa\":\"ad-id-1\""))
        assertTrue(bodies[0].contains("\"emailhash\":\"hash-1\""))
    }
}
