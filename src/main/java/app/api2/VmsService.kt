/*
 * Declares the Retrofit calls to the VMS backend, each returning an RxJava Single that emits one
 * parsed response or an error. Calls marked with a bare @GET or @POST take a full caller-supplied
 * @Url, while the others use fixed paths resolved against the client's base URL. Most calls send
 * the key in the X-API-Key header. Nullable @Query arguments left null are omitted from the
 * request by Retrofit, so defaults of null leave those filters off unless a caller supplies them.
 */
package app.api2

import com.renvivex.common.dto.Syncbak
import com.renvivex.common.dto.code.ShortCodeResponse
import com.renvivex.common.dto.code.ShortCodeStatusResponse
import com.renvivex.common.dto.diff.Update
import com.renvivex.common.dto.dma.Dma
import com.renvivex.common.dto.ks.Catalog
import com.renvivex.common.dto.qr.QrCodeRequest
import com.renvivex.common.dto.qr.QrCodeResponse
import com.renvivex.common.dto.segmentTitles.SegmentTitles
import com.renvivex.common.dto.stats.Game
import com.renvivex.common.dto.tag.TagPage
import com.renvivex.common.dto.token.TokenRequest
import com.renvivex.common.dto.token.TokenResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface VmsService {

    /**
     * The whole address comes from the caller, so no base path or API key is added here.
     */
    @GET
    fun getSegmentTitles(@Url url: String): Single<SegmentTitles>

    /**
     * Kotlin callers that omit transform get transform=ott in the query string.
     */
    @GET("vms/vod/scoring/v1")
    fun getScores(
        @Header("X-API-Key") apiKey: String,
        @Query("transform") transform: String = "ott"
    ): Single<Map<String, Game>>

    /**
     * The caller picks the Cache-Control value, for example to skip cached status while polling a
     * short code.
     */
    @GET("vms/shortcode/v1/status")
    fun getShortCodeStatus(
        @Header("X-API-Key") apiKey: String,
        @Header("Cache-Control") cacheControl: String,
        @Query("shortcode") code: String
    ): Single<ShortCodeStatusResponse>

    @POST("vms/qrcode/v1")
    fun createQrCode(
        @Header("X-API-Key") apiKey: String,
        @Body request: QrCodeRequest
    ): Single<QrCodeResponse>

    /**
     * The leading slash makes Retrofit resolve this path against the host root instead of the base
     * URL's path, unlike the other fixed paths here.
     */
    @GET("/vms/content/by-tag/v1")
    fun getPageForTag(
        @Header("X-API-Key") apiKey: String,
        @Query("device") device: String = "androidtv",
        @Query("tag") tag: String,
        @Query("dma") dma: String? = null,
        @Query("dmaDaiOptIn") dmaDaiOptIn: String? = null,
        @Query("dmaMarket") dmaMarket: String? = null
    ): Single<TagPage>

    @GET
    fun getDma(@Url url: String): Single<Dma>

    /**
     * Queries the diff endpoint for the given menu, while the kitchen-sink calls below fetch
     * catalog content.
     */
    @GET("vms/diff/v5")
    fun checkForCatalogUpdate(
        @Header("X-API-Key") apiKey: String,
        @Query("menu") menuId: String,
        @Query("device") device: String = "androidtv",
        @Query("dma") dma: String? = null
    ): Single<Update>

    /**
     * Same path as getCatalog but with a required rows argument and a required menu.
     */
    @GET("vms/kitchen-sink/v5")
    fun getCatalogUpdate(
        @Header("X-API-Key") apiKey: String,
        @Query("menu") menuId: String,
        @Query("rows") rows: String,
        @Query("device") device: String = "androidtv",
        @Query("dma") dma: String? = null,
        @Query("dmaDaiOptIn") dmaDaiOptIn: String? = null,
        @Query("dmaMarket") dmaMarket: String? = null
    ): Single<Catalog>

    /**
     * A null deviceId or currentSubs drops that parameter from the request.
     */
    @GET("vms/shortcode/v1")
    fun requestShortCode(
        @Header("X-API-Key") apiKey: String,
        @Query("deviceId") deviceId: String?,
        @Query("deviceType") deviceType: String = "androidtv",
        @Query("authTypes") authTypes: String,
        @Query("currentSubscriptions") currentSubs: String?
    ): Single<ShortCodeResponse>

    @GET("vms/kitchen-sink/v5")
    fun getCatalog(
        @Header("X-API-Key") apiKey: String,
        @Query("menu") menuId: String? = null,
        @Query("device") device: String = "androidtv",
        @Query("dma") dma: String? = null,
        @Query("dmaDaiOptIn") dmaDaiOptIn: String? = null,
        @Query("dmaMarket") dmaMarket: String? = null
    ): Single<Catalog>

    /**
     * POSTs to a caller-supplied URL with the request object as the body, encoded by the client's
     * converter.
     */
    @POST
    fun requestToken(
        @Url url: String,
        @Header("X-API-Key") apiKey: String,
        @Body tokenRequest: TokenRequest
    ): Single<TokenResponse>

    /**
     * Appends version=4 and as=json to the caller's URL unless other values are passed.
     */
    @GET
    fun getSyncbak(
        @Url url: String,
        @Query("version") version: String = "4",
        @Query("as") format: String = "json"
    ): Single<Syncbak>
}
