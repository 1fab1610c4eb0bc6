/*
 * Implements MediaApi over one lazily built Retrofit service that decodes JSON with lenient Moshi
 * and returns RxJava 3 Singles. The first call initialises service, then httpClient, then
 * scoringInterceptor. The client is either the injected one or a default with a user agent, a 25
 * MiB disk cache and debug logging, and the scoring cache interceptor is appended to it. Most
 * methods add buildInfo.platform and forward to the service. getSyncbak builds a signed path and
 * turns error bodies into ApiException, getTagPage fills missing DMA values from appSettings, and
 * the QR methods retry once with a larger QR version.
 */
package app.api

import android.net.Uri
import app.api2.VmsService
import app.build.BuildInfo
import app.http.UserAgentInterceptor
import app.json2.MoshiProvider
import app.preferences.AppSettings
import app.support2.DigestHelper
import com.renvivex.common.dto.Syncbak
import com.renvivex.common.dto.code.ShortCodeResponse
import com.renvivex.common.dto.code.ShortCodeStatusResponse
import com.renvivex.common.dto.diff.Update
import com.renvivex.common.dto.dma.Dma
import com.renvivex.common.dto.ks.Catalog
import com.renvivex.common.dto.qr.QrCodeRequest
import com.renvivex.common.dto.segmentTitles.SegmentTitles
import com.renvivex.common.dto.tag.TagPage
import com.renvivex.common.dto.token.TokenRequest
import com.renvivex.common.dto.token.TokenResponse
import io.reactivex.rxjava3.core.Single
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.TimeUnit

class MediaApiClient(private val apiHost: String,
                     private val geoApiHost: String,
                     private val okHttpClient: OkHttpClient?,
                     private val appSettings: AppSettings,
                     private val buildInfo: BuildInfo
) :
        MediaApi {

    private val service by lazy {
        Retrofit.Builder()
                .baseUrl(apiHost)
            .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.moshi).asLenient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(VmsService::class.java)
    }

    private val geoUrl by lazy { Uri.parse(geoApiHost).toString() }

    private val httpClient by lazy {
        // An injected client is used as it is, and a default is built only when none is given. 25L
        // * 1024L * 1024L is 26,214,400 bytes of cache in the app cache directory.
        val httpClient = okHttpClient
                ?: OkHttpClient.Builder().apply {
                    addInterceptor(UserAgentInterceptor(buildInfo.userAgent))
                    cache(Cache(appSettings.context.cacheDir, 25L * 1024L * 1024L))
                    if (buildInfo.isDebug) addLoggingInterceptor(this)
                }.build()
        // newBuilder copies the client's configuration, so in both cases the scoring interceptor
        // is appended after any existing interceptors.
        httpClient.newBuilder().addInterceptor(scoringInterceptor).build()
    }

    private val scoringInterceptor by lazy { ScoringCacheInterceptor() }

    /**
     * Creates a [HttpLoggingInterceptor] builder to log http requests
     *
     * @param httpClient must be a mutable application defined ok http client builder
     */
    private fun addLoggingInterceptor(httpClient: OkHttpClient.Builder) {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        httpClient.addInterceptor(interceptor)
    }

    // Session ID
    private val sessionId = UUID.randomUUID().toString()

    override fun getSegmentTitles(url: String): Single<SegmentTitles> = service.getSegmentTitles(url)

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    override fun getSyncbak(url: String, key: String, otherKey: String, resource: String, mvpd: String): Single<Syncbak> = run {

        // Whole seconds since the epoch, truncated: 1,700,000,123,456 ms gives 1,700,000,123. Its
        // decimal string is placed before key to form the HMAC message.
        val timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

       // Segments follow url's own path in this fixed order: key, signature, resource, mvpd, 8,
       // the DMA segment and sessionId.
       val uri = Uri.parse(url).buildUpon()
                .appendPath(key)
                .appendPath(DigestHelper.hmacSha1(otherKey, timestamp.toString() + key))
                .appendPath(resource)
                .appendPath(mvpd)
                .appendPath("8")
        // A missing or blank stored DMA id becomes null and is replaced by the segment "true".
        val dma = appSettings.getDmaId()?.ifBlank { null }
        uri.appendPath(dma ?: "true")
        // The same UUID, made once at construction, goes on every Syncbak call from this instance.
        uri.appendPath(sessionId)

        // The map that follows turns a response with a non-null errorCode into an ApiException
        // error carrying that code and errorString. Any other response passes through unchanged.
        service.getSyncbak(uri.build().toString())
    }.map { response ->
        response.errorCode?.let { code ->
            throw ApiException(code, response.errorString)
        }
        response
    }

    /**
     * For example, ["a", "b"] becomes "a,b", and an empty authTypes list sends "".
     */
    override fun getShortCodes(authTypes: List<String>, currentSubs: List<String>?): Single<ShortCodeResponse> =
        service.requestShortCode(
            buildInfo.platform,
            appSettings.getDeviceId(),
            authTypes = authTypes.joinToString(","),
            currentSubs = currentSubs?.joinToString(","))

    override fun getShortCodeStatus(code: String): Single<ShortCodeStatusResponse> =
        service.getShortCodeStatus(buildInfo.platform, "no-cache", code)

    override fun getDma(): Single<Dma> = service.getDma(geoUrl)

    /**
     * Null DMA values are forwarded as null, unlike in getTagPage.
     */
    override fun getCatalog(menu: String?,
                            dma: String?,
                            dmaDaiOptIn: String?,
                            dmaMarket: String?): Single<Catalog> =
            service.getCatalog(
                    buildInfo.platform,
                    menu,
                    dma = dma, dmaDaiOptIn = dmaDaiOptIn,
                    dmaMarket = dmaMarket)

    override fun getUpdate(menuId: String, dma: String?): Single<Update> =
            service.checkForCatalogUpdate(buildInfo.platform, menuId, dma = dma)

    /**
     * Null dma and dmaDaiOptIn fall back to stored settings, and dmaMarket always comes from
     * appSettings.
     */
    override fun getTagPage(tag: String, dma: String?, dmaDaiOptIn: String?): Single<TagPage> =
            service.getPageForTag(
                buildInfo.platform,
                tag = tag,
                dma = dma ?: appSettings.getDmaId(),
                dmaDaiOptIn = dmaDaiOptIn ?: appSettings.getDmaDaiOptIn(),
                dmaMarket = appSettings.getDmaMarket())

    override fun getToken(url: String, userId: Long?, packageCode: String?): Single<TokenResponse> =
            service.requestToken(url, buildInfo.platform, TokenRequest().apply { this.userId = userId ; this.packageCode = packageCode })

    /**
     * rowIds are comma-joined, so ["r1", "r2"] becomes "r1,r2".
     */
    override fun getCatalogRows(menu: String, rowIds: List<String>, dma: String?, dmaDaiOptIn: String?,
                                dmaMarket: String?): Single<Catalog> =
            service.getCatalogUpdate(buildInfo.platform, menu, rowIds.joinToString(","), dma = dma,
                    dmaDaiOptIn = dmaDaiOptIn, dmaMarket = dmaMarket)

    /**
     * The first attempt uses version 10. On any error it retries once with version 12, and a
     * second failure reaches the subscriber.
     */
    override fun getQrCode(url: String) =
            QrCodeRequest().apply {
                deviceType = "androidtv"
                qrVersion = 10
                type = "url"
                urlData = url
            }.run {
            service.createQrCode(buildInfo.platform, this)
                    .onErrorResumeNext { error ->
                        qrVersion = Math.min((qrVersion ?: 0) + 2, 40)
                        service.createQrCode(buildInfo.platform, this)
                    }
            }

    /**
     * Uses the same retry as getQrCode, going from version 15 to 17.
     */
    override fun sendQrCodeEmail(email: String, subject: String, message: String) =
            QrCodeRequest().apply {
                deviceType = "androidtv"
                qrVersion = 15
                type = "email"
                this.email = email
                this.subject = subject
                this.body = message
            }.run {
                service.createQrCode(buildInfo.platform, this)
                        .onErrorResumeNext { error ->
                            qrVersion = Math.min((qrVersion ?: 0) + 2, 40)
                            service.createQrCode(buildInfo.platform, this)
                        }
            }

    /**
     * Only the platform is sent; this client's ScoringCacheInterceptor caches responses whose path
     * contains vms/vod/scoring.
     */
    override fun getGames() = service.getScores(buildInfo.platform)
}
