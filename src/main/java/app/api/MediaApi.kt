/*
 * Declares the remote calls for catalogs, tag pages, the geo DMA lookup, device short codes,
 * tokens, QR codes, scores, segment titles and Syncbak streams, each returning a Single of a
 * response DTO. Nullable DMA-style parameters let callers omit values. MediaApiClient forwards
 * these unchanged except in getTagPage, which fills them from stored settings.
 */
package app.api

import com.renvivex.common.dto.Syncbak
import com.renvivex.common.dto.code.ShortCodeResponse
import com.renvivex.common.dto.code.ShortCodeStatusResponse
import com.renvivex.common.dto.diff.Update
import com.renvivex.common.dto.dma.Dma
import com.renvivex.common.dto.ks.Catalog
import com.renvivex.common.dto.qr.QrCodeResponse
import com.renvivex.common.dto.segmentTitles.SegmentTitles
import com.renvivex.common.dto.stats.Game
import com.renvivex.common.dto.tag.TagPage
import com.renvivex.common.dto.token.TokenResponse
import io.reactivex.rxjava3.core.Single
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

/**
 * Each call returns a Single built by MediaApiClient, and no request is started in the method body
 * itself.
 */
interface MediaApi {
    fun getSegmentTitles(url: String): Single<SegmentTitles>
    /**
     * The Syncbak path is signed while the method runs, before any Single exists, so these key and
     * algorithm errors reach the caller directly rather than through onError.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun getSyncbak(url: String, key: String, otherKey: String, resource: String, mvpd: String): Single<Syncbak>
    /**
     * In MediaApiClient both lists are sent comma-joined, and a null currentSubs stays null.
     */
    fun getShortCodes(authTypes: List<String>, currentSubs: List<String>?): Single<ShortCodeResponse>
    fun getDma(): Single<Dma>
    fun getCatalog(menu: String?, dma: String?, dmaDaiOptIn: String?, dmaMarket: String?): Single<Catalog>
    fun getShortCodeStatus(code: String): Single<ShortCodeStatusResponse>
    fun getUpdate(menuId: String, dma: String?): Single<Update>
    fun getTagPage(tag: String, dma: String?, dmaDaiOptIn: String?): Single<TagPage>
    /**
     * userId and packageCode may be null and are copied into the request body as given.
     */
    fun getToken(url: String, userId: Long?, packageCode: String?): Single<TokenResponse>
    fun getCatalogRows(menu: String, rowIds: List<String>, dma: String?, dmaDaiOptIn: String?,
                       dmaMarket: String?): Single<Catalog>
    fun getQrCode(url: String): Single<QrCodeResponse>
    fun sendQrCodeEmail(email: String, subject: String, message: String): Single<QrCodeResponse>
    fun getGames(): Single<Map<String, Game>>
}
