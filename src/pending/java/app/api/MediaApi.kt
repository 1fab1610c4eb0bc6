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
import ek.u_2
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

/**
 * Each call returns a u_2 built by MediaApiClient, and no request is started in the method body
 * itself.
 */
interface MediaApi {
    fun getSegmentTitles(url: String): u_2<SegmentTitles>
    /**
     * The hash step in getSyncbak may throw these before any request is made.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun getSyncbak(url: String, key: String, otherKey: String, resource: String, mvpd: String): u_2<Syncbak>
    fun getShortCodes(authTypes: List<String>, currentSubs: List<String>?): u_2<ShortCodeResponse>
    fun getDma(): u_2<Dma>
    fun getCatalog(menu: String?, dma: String?, dmaDaiOptIn: String?, dmaMarket: String?): u_2<Catalog>
    fun getShortCodeStatus(code: String): u_2<ShortCodeStatusResponse>
    fun getUpdate(menuId: String, dma: String?): u_2<Update>
    fun getTagPage(tag: String, dma: String?, dmaDaiOptIn: String?): u_2<TagPage>
    fun getToken(url: String, userId: Long?, packageCode: String?): u_2<TokenResponse>
    fun getCatalogRows(menu: String, rowIds: List<String>, dma: String?, dmaDaiOptIn: String?,
                       dmaMarket: String?): u_2<Catalog>
    fun getQrCode(url: String): u_2<QrCodeResponse>
    fun sendQrCodeEmail(email: String, subject: String, message: String): u_2<QrCodeResponse>
    /**
     * Scores are keyed by string. MediaApiClient caches these responses for one hour.
     */
    fun getGames(): u_2<Map<String, Game>>
}
