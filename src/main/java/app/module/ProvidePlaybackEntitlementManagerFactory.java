/*
 * Supplies a VideoLoaderFactory by passing eight dependencies to
 * AuthModule.INSTANCE.provideAuthRepository: the DAO registry, a key pair provider, MVPD settings,
 * an auth API client, the MediaApi, the session store, the access API and a playback token
 * provider. The constructor, create, the static method and get() all keep one argument order.
 * get() resolves every provider on each call and passes the results to the static method, which
 * throws NullPointerException if the module returns null.
 */
package app.module;

import api.auth.AuthApiClient;
import app.access.AccessApi;
import app.api.MediaApi;
import app.auth4.SessionStore;
import app.cache.objectbox.DaoRegistry;
import app.di.AuthModule;
import app.stream.token.PlaybackTokenProvider;
import app.zenralix.MvpdSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keypair.KeyPairProvider;
import playback2.VideoLoaderFactory;

/**
 * Each field feeds one parameter of provideAuthRepository, in declaration order, so a new
 * dependency there requires a new field, constructor parameter, create parameter and get()
 * argument.
 */
public final class ProvidePlaybackEntitlementManagerFactory implements Factory<VideoLoaderFactory> {
  private final Provider<DaoRegistry> daoRegistryProvider;

  private final Provider<KeyPairProvider> keyPairProviderProvider;

  private final Provider<MvpdSettings> mvpdSettingsProvider;

  private final Provider<AuthApiClient> authApiClientProvider;

  /**
   * Despite its name, this supplies the MediaApi, passed as the fifth argument.
   */
  private final Provider<MediaApi> contentApiProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<AccessApi> accessApiProvider;

  /**
   * Despite its name, this supplies the PlaybackTokenProvider, passed as the eighth argument.
   */
  private final Provider<PlaybackTokenProvider> streamTokenRepositoryProvider;

  public ProvidePlaybackEntitlementManagerFactory(Provider<DaoRegistry> daoRegistryProvider, Provider<KeyPairProvider> keyPairProviderProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<AuthApiClient> authApiClientProvider, Provider<MediaApi> contentApiProvider, Provider<SessionStore> sessionStoreProvider, Provider<AccessApi> accessApiProvider, Provider<PlaybackTokenProvider> streamTokenRepositoryProvider) {
    this.daoRegistryProvider = daoRegistryProvider;
    this.keyPairProviderProvider = keyPairProviderProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
    this.authApiClientProvider = authApiClientProvider;
    this.contentApiProvider = contentApiProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.accessApiProvider = accessApiProvider;
    this.streamTokenRepositoryProvider = streamTokenRepositoryProvider;
  }

  public static ProvidePlaybackEntitlementManagerFactory create(Provider<DaoRegistry> daoRegistryProvider, Provider<KeyPairProvider> keyPairProviderProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<AuthApiClient> authApiClientProvider, Provider<MediaApi> contentApiProvider, Provider<SessionStore> sessionStoreProvider, Provider<AccessApi> accessApiProvider, Provider<PlaybackTokenProvider> streamTokenRepositoryProvider) {
    return new ProvidePlaybackEntitlementManagerFactory(daoRegistryProvider, keyPairProviderProvider, mvpdSettingsProvider, authApiClientProvider, contentApiProvider, sessionStoreProvider, accessApiProvider, streamTokenRepositoryProvider);
  }

  public static VideoLoaderFactory providePlaybackEntitlementManager(DaoRegistry daoRegistry, KeyPairProvider keyPairProvider, MvpdSettings mvpdSettings, AuthApiClient authApiClient, MediaApi contentApi, SessionStore sessionStore, AccessApi accessApi, PlaybackTokenProvider streamTokenRepository) {
    // The VideoLoaderFactory comes from provideAuthRepository. checkNotNullFromProvides turns a
    // null result into NullPointerException.
    return Preconditions.checkNotNullFromProvides(AuthModule.INSTANCE.provideAuthRepository(daoRegistry, keyPairProvider, mvpdSettings, authApiClient, contentApi, sessionStore, accessApi, streamTokenRepository));
  }

  @Override
  public VideoLoaderFactory get() {
    // Providers are resolved in order, starting with the DAO registry. A failure part way leaves
    // the later providers untouched, and each may build its own dependency chain when asked.
    return providePlaybackEntitlementManager(daoRegistryProvider.get(), keyPairProviderProvider.get(), mvpdSettingsProvider.get(), authApiClientProvider.get(), contentApiProvider.get(), sessionStoreProvider.get(), accessApiProvider.get(), streamTokenRepositoryProvider.get());
  }
}
