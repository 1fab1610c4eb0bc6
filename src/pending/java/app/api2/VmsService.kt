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
import ek.u_2
import lq.a_2
import lq.f_2
import lq.i_2
import lq.o_2
import lq.t_2
import lq.y_2

/**
 * The X-API-Key header is passed explicitly on most calls and left out of the untyped-url ones
 * except requestToken.
 */
interface VmsService {

    /**
     * Takes a complete url at call time in place of a relative path.
     */
    @f_2
    fun getSegmentTitles(@y_2 url: String): u_2<SegmentTitles>

    @f_2("vms/vod/scoring/v1")
    fun getScores(
        @i_2("X-API-Key") apiKey: String,
        @t_2("transform") transform: String = "ott"
    ): u_2<Map<String, Game>>

    @f_2("vms/shortcode/v1/status")
    fun getShortCodeStatus(
        @i_2("X-API-Key") apiKey: String,
        @i_2("Cache-Control") cacheControl: String,
        @t_2("shortcode") code: String
    ): u_2<ShortCodeStatusResponse>

    @o_2("vms/qrcode/v1")
    fun createQrCode(
        @i_2("X-API-Key") apiKey: String,
        @a_2 request: QrCodeRequest
    ): u_2<QrCodeResponse>

    /**
     * The path starts with a slash, unlike the others, so it resolves from the host root and drops
     * any path on the base url.
     */
    @f_2("/vms/content/by-tag/v1")
    fun getPageForTag(
        @i_2("X-API-Key") apiKey: String,
        @t_2("device") device: String = "androidtv",
        @t_2("tag") tag: String,
        @t_2("dma") dma: String? = null,
        @t_2("dmaDaiOptIn") dmaDaiOptIn: String? = null,
        @t_2("dmaMarket") dmaMarket: String? = null
    ): u_2<TagPage>

    @f_2
    fun getDma(@y_2 url: String): u_2<Dma>

    /**
     * Only the diff check and getCatalogUpdate take a menu id that cannot be null.
     */
    @f_2("vms/diff/v5")
    fun checkForCatalogUpdate(
        @i_2("X-API-Key") apiKey: String,
        @t_2("menu") menuId: String,
        @t_2("device") device: String = "androidtv",
        @t_2("dma") dma: String? = null
    ): u_2<Update>

    /**
     * Same path as getCatalog; this one adds the required rows parameter.
     */
    @f_2("vms/kitchen-sink/v5")
    fun getCatalogUpdate(
        @i_2("X-API-Key") apiKey: String,
        @t_2("menu") menuId: String,
        @t_2("rows") rows: String,
        @t_2("device") device: String = "androidtv",
        @t_2("dma") dma: String? = null,
        @t_2("dmaDaiOptIn") dmaDaiOptIn: String? = null,
        @t_2("dmaMarket") dmaMarket: String? = null
    ): u_2<Catalog>

    @f_2("vms/shortcode/v1")
    fun shortcode(
        @i_2("X-API-Key") apiKey: String,
        @t_2("deviceId") deviceId: String,
        @t_2("deviceType") deviceType: String = "androidtv",
        @t_2("authTypes") authTypes: String,
        @t_2("currentSubscriptions") currentSubs: String
    ): u_2<ShortCodeResponse>

    /**
     * A null menu or dma leaves that query parameter out of the request.
     */
    @f_2("vms/kitchen-sink/v5")
    fun getCatalog(
        @i_2("X-API-Key") apiKey: String,
        @t_2("menu") menuId: String? = null,
        @t_2("device") device: String = "androidtv",
        @t_2("dma") dma: String? = null,
        @t_2("dmaDaiOptIn") dmaDaiOptIn: String? = null,
        @t_2("dmaMarket") dmaMarket: String? = null
    ): u_2<Catalog>

    @o_2
    fun requestToken(
        @y_2 url: String,
        @i_2("X-API-Key") apiKey: String,
        @a_2 tokenRequest: TokenRequest
    ): u_2<TokenResponse>

    /**
     * By default sends version 4 and asks for json.
     */
    @f_2
    fun getVideoFor(
        @y_2 url: String,
        @t_2("version") version: String = "4",
        @t_2("as") format: String = "json"
    ): u_2<Syncbak>
}
