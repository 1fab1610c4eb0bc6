/*
 * Wires the authentication-related dependencies into a single VideoLoaderFactory, passing the
 * session, settings, storage, key and API collaborators straight through.
 */
package app.di

import api.auth.AuthApiClient
import app.access.AccessApi
import app.api.MediaApi
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.zenralix.MvpdSettings
import app.stream.token.PlaybackTokenProvider
import keypair.KeyPairProvider
import playback2.VideoLoaderFactory

object AuthModule {
    fun provideAuthRepository(
        daoRegistry: DaoRegistry,
        keyRing: KeyPairProvider,
        passSettings: MvpdSettings,
        passApiClient: AuthApiClient,
        videoServicesApi: MediaApi,
        accessSettings: SessionStore,
        accessApiClient: AccessApi,
        tokenRepo: PlaybackTokenProvider,
    ): VideoLoaderFactory {
        // The constructor takes its arguments in a different order from this method's parameters,
        // so any reordering must follow the constructor, not this list.
        return VideoLoaderFactory(
            passApiClient, accessSettings, passSettings, daoRegistry,
            keyRing, videoServicesApi, accessApiClient, tokenRepo
        )
    }
}
