/*
 * Picks which VideoLoader to build from a video item's playback type string. All the loaders it
 * makes share one lazily built AuthPredicateResolver. Most types map straight to a loader.
 * "dmadaioptin" instead checks a stored playback strategy chosen by sign-in state, and an unknown
 * type falls back to UriVideoLoader.
 */
package playback2

import app.access.AccessApi
import app.auth4.SessionStore
import playback.auth.AuthPredicateResolver
import video.source.AuthorizedVideoLoader as DmaDaiOptinVideoLoader
import app.cache.objectbox.DaoRegistry
import drm.FullDrmVideoLoader
import player.ads.TokenAuthVideoLoader
import keypair.KeyPairProvider
import pass.PassVideoLoader
import api.auth.AuthApiClient
import app.zenralix.MvpdSettings
import app.stream.token.PlaybackTokenProvider
import app.video.model.VideoItem
import app.api.MediaApi
import java.util.Locale

class VideoLoaderFactory(
    private val passApiClient: AuthApiClient,
    private val accessSettings: SessionStore,
    private val passSettings: MvpdSettings,
    private val daoRegistry: DaoRegistry,
    private val keyRing: KeyPairProvider,
    private val videoServicesApi: MediaApi,
    private val accessApiClient: AccessApi,
    private val tokenRepo: PlaybackTokenProvider
) {
    /**
     * Every branch passes the resolver on, so it is built during the first createLoader call and
     * then reused. Kotlin's default synchronized lazy makes concurrent first calls get the same
     * instance.
     */
    private val authPredicateResolverLazy =
        lazy {
            AuthPredicateResolver(passSettings, accessSettings, accessApiClient, daoRegistry, keyRing, passApiClient)
        }
    private val authPredicateResolver: AuthPredicateResolver by authPredicateResolverLazy

    fun createLoader(videoItem: VideoItem): VideoLoader {
        // Matching is exact and case-sensitive, so "SYNCBAK" falls to the else branch and gets a
        // UriVideoLoader.
        return when (videoItem.playbackType) {
            "syncbak" -> PassVideoLoader(daoRegistry, keyRing, videoItem, passSettings, accessSettings, videoServicesApi, authPredicateResolver)
            "dmadaioptin" -> {
                val isAuthenticated = accessSettings.isAuthenticated
                val isSignedIn = passSettings.isSignedIn
                // The strategy value read depends on the sign-in and authentication state
                val tempStrategy: String = if (isSignedIn && isAuthenticated) {
                    daoRegistry.pageDao.getPlaybackMatrixBoth()
                } else {
                    if (isSignedIn) {
                        daoRegistry.pageDao.getPlaybackMatrixMvpd()
                    } else {
                        daoRegistry.pageDao.getPlaybackMatrixSubscription()
                    }
                }
                // Case is ignored only here, so "DMADAIOPTIN" still selects the opt-in loader and
                // any other strategy falls back to PassVideoLoader. Locale.ROOT keeps the
                // lowercasing independent of the device locale.
                return if (tempStrategy.lowercase(Locale.ROOT) == "dmadaioptin") {
                    DmaDaiOptinVideoLoader(videoItem, tokenRepo, authPredicateResolver)
                } else {
                    PassVideoLoader(daoRegistry, keyRing, videoItem, passSettings, accessSettings, videoServicesApi, authPredicateResolver)
                }
            }
            "hls_encryption" -> TokenAuthVideoLoader(videoItem, tokenRepo, authPredicateResolver)
            "fulldrm" -> FullDrmVideoLoader(videoItem, tokenRepo, authPredicateResolver)
            else -> UriVideoLoader(videoItem, authPredicateResolver)
        }
    }
}
