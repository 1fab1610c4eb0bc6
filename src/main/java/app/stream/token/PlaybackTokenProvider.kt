/*
 * Fetches playback tokens over the network, with one method for each playback strategy key. Each
 * method first reads the stored PlaybackStrategy configs for its key from the page DAO. It takes
 * the first config's token URL or falls back to a path on the build's base URL, then calls the
 * token endpoint with the session's registration id and user package. Missing tokens become empty
 * strings; the Widevine path also pairs the token with the strategy's license URL in a
 * TokenContext.
 */
package app.stream.token

import app.api.MediaApi
import app.auth4.SessionStore
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import com.renvivex.common.data.entities.page.PlaybackStrategy
import io.reactivex.rxjava3.core.Single

/**
 * Use this class to request and grab playback tokens.
 *
 * @param apiClient     Token network request provider
 * @param accessSettings    Access info sent with token requests
 * @param daoRegistry       Playback URL config provider
 * @param buildInfo         Base-url - incase we can't find a source
 */
class PlaybackTokenProvider(
    private val apiClient: MediaApi,
    private val accessSettings: SessionStore,
    private val daoRegistry: DaoRegistry,
    private val buildInfo: BuildInfo
) {

    /**
     * Value type whose equality and hash cover both token and licenseTemplate, so two contexts
     * match only when both strings do.
     */
    class TokenContext(var token: String, val licenseTemplate: String) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is TokenContext) {
                return false
            }
            if (token != other.token) {
                return false
            }
            return licenseTemplate == other.licenseTemplate
        }

        override fun hashCode(): Int {
            var result = token.hashCode()
            result = 31 * result + licenseTemplate.hashCode()
            return result
        }

        override fun toString(): String {
            return "TokenContext(token=$token, licenseTemplate=$licenseTemplate)"
        }
    }

    /**
     * Grab a token for the DMA-DAI setting.
     */
    fun fetchDmaDaiToken(): Single<String> {
        return daoRegistry.pageDao.getPlaybackStrategies("dmadaioptin")
            .flatMap { configs: List<PlaybackStrategy> ->
                val tokenUrl =
                    configs.firstOrNull()?.tokenUrl ?: (buildInfo.baseUrl + "/vms/hls-token/v1/?dmaDaiOptIn=true")
                // A regId that is absent or not a whole number is sent as null rather than failing
                // the request.
                apiClient.getToken(tokenUrl, accessSettings.regId?.toLongOrNull(), accessSettings.userPackage)
            }
            .map { r -> r.token ?: "" }
    }

    fun fetchHlsEncryptionToken(): Single<String> {
        return daoRegistry.pageDao.getPlaybackStrategies("hls_encryption")
            .flatMap { configs: List<PlaybackStrategy> ->
                val tokenUrl = configs.firstOrNull()?.tokenUrl ?: (buildInfo.baseUrl + "/vms/hls-token/v1/")
                apiClient.getToken(tokenUrl, accessSettings.regId?.toLongOrNull(), accessSettings.userPackage)
            }
            .map { r -> r.token ?: "" }
    }

    /**
     * This will return the widevine token together with the license template.
     */
    fun fetchWidevineContext(): Single<TokenContext> {
        return daoRegistry.pageDao.getPlaybackStrategies("widevine")
            .flatMap { configs: List<PlaybackStrategy> ->
                val widevineStrategy = configs.firstOrNull()
                // With no widevine config, both values fall back: the license template becomes
                // empty and the token URL uses the base URL path.
                val licenseTemplate = widevineStrategy?.licenseUrl ?: ""
                val tokenUrl = widevineStrategy?.tokenUrl ?: (buildInfo.baseUrl + "/vms/hls-token/v1/")
                apiClient.getToken(tokenUrl, accessSettings.regId?.toLongOrNull(), accessSettings.userPackage)
                    .map { r -> TokenContext(r.token ?: "", licenseTemplate) }
            }
    }
}
