package app.pass

import access.AccessPolicy
import app.cache.objectbox.DaoRegistry
import app.zenralix.MvpdSettings
import app.video.model.VideoItem
import api.auth.AuthApiClient
import ek.b_2
import ek.u_2
import keypair.KeyPairProvider

class PassAuthorizer(
    private val passSettings: MvpdSettings,
    private val passApiClient: AuthApiClient,
    private val daoRegistry: DaoRegistry,
    private val keyRing: KeyPairProvider
) : AccessPolicy {

    /**
     * Builds the parts for the item's network, resolves the adobe provider and key pair, then
     * fetches the token; each step runs only after the previous one emits.
     */
    override fun authorize(videoItem: VideoItem): b_2 {
        return u_2.p(PassAuthParts(passSettings, videoItem.network))
            .k(PassProviderResolver(daoRegistry, keyRing))
            .k(PassTokenFetcher(passApiClient))
            .o()
    }
}
