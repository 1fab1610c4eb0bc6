/*
 * Builds the short-code login pieces and returns them only as their interface types, so callers
 * depend on ShortCodeLookup and ProviderSessionFactory, not on the concrete classes.
 */
package app.di2

import api.auth.AuthApiClient
import app.access.AccessApi
import app.api.MediaApi
import app.auth4.SessionStore
import app.auth5.ShortCodeLookup
import app.cache.objectbox.DaoRegistry
import app.zenralix.MvpdSettings
import app.preferences.AppSettings
import app.shortcode2.ProviderSessionFactory
import app.shortcode2.ShortCodeLoginPresenter
import app.shortcode2.ShortCodeSessionFactory
import keypair.KeyPairProvider

object PlaybackModule {
    /**
     * The presenter takes all three API clients (media, access and pass), both session and MVPD
     * settings, the DAO registry and the key pair provider.
     */
    fun createVideoRepository(
        videoApiClient: MediaApi,
        accessApiClient: AccessApi,
        passApiClient: AuthApiClient,
        accessSettings: SessionStore,
        passSettings: MvpdSettings,
        daoRegistry: DaoRegistry,
        keyRing: KeyPairProvider
    ): ShortCodeLookup = ShortCodeLoginPresenter(
        videoApiClient = videoApiClient,
        accessApiClient = accessApiClient,
        passApiClient = passApiClient,
        accessSettings = accessSettings,
        passSettings = passSettings,
        daoRegistry = daoRegistry,
        keyRing = keyRing
    )

    /**
     * The session factory needs only the media client and the three settings objects, with no
     * access or pass client.
     */
    fun createVideoSource(
        videoApiClient: MediaApi,
        accessSettings: SessionStore,
        passSettings: MvpdSettings,
        appSettings: AppSettings
    ): ProviderSessionFactory = ShortCodeSessionFactory(
        videoApiClient = videoApiClient,
        accessSettings = accessSettings,
        passSettings = passSettings,
        appSettings = appSettings
    )
}
