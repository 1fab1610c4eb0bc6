/*
 * Meets the access policy by running the pass chain for a video: seed the parts with the network
 * name, resolve the provider and keys, then fetch a token. Completion or error reflects the
 * chain's outcome.
 */
package app.pass

import playback.auth.AccessPolicy
import app.cache.objectbox.DaoRegistry
import app.zenralix.MvpdSettings
import app.video.model.VideoItem
import api.auth.AuthApiClient
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import keypair.KeyPairProvider

class PassAuthorizer(
    private val passSettings: MvpdSettings,
    private val passApiClient: AuthApiClient,
    private val daoRegistry: DaoRegistry,
    private val keyRing: KeyPairProvider
) : AccessPolicy {

    override fun authorize(videoItem: VideoItem): Completable {
        // A null network becomes an empty name, so the resolver skips the network lookup.
        return Single.just(PassAuthParts(passSettings, videoItem.getNetwork() ?: ""))
            .flatMap(PassProviderResolver(daoRegistry, keyRing))
            .flatMap(PassTokenFetcher(passApiClient))
            .ignoreElement()
    }
}
