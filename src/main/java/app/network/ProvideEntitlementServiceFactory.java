/*
 * Assembles a ShortCodeLookup from seven collaborators, all passed in one call to
 * ShortCodeLookupFactory.provide: the MediaApi and AccessApi, the AuthApiClient, the SessionStore,
 * MvpdSettings, the DaoRegistry and a KeyPairProvider. The fields hold providers rather than
 * instances, so no collaborator is created when this factory is built. get() resolves each
 * provider and forwards the results by position. provideEntitlementService does the same for
 * callers that already hold the objects.
 */
package app.network;

import api.auth.AuthApiClient;
import app.access.AccessApi;
import app.api.MediaApi;
import app.auth4.SessionStore;
import app.auth5.ShortCodeLookup;
import app.cache.objectbox.DaoRegistry;
import app.di2.ShortCodeLookupFactory;
import app.zenralix.MvpdSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keypair.KeyPairProvider;

public final class ProvideEntitlementServiceFactory implements Factory<ShortCodeLookup> {
  private final Provider<MediaApi> contentApiProvider;

  private final Provider<AccessApi> accessApiProvider;

  private final Provider<AuthApiClient> authApiClientProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<MvpdSettings> mvpdSettingsProvider;

  private final Provider<DaoRegistry> daoRegistryProvider;

  /**
   * This is a Provider whose get() yields a KeyPairProvider instance, which is why the name is
   * doubled.
   */
  private final Provider<KeyPairProvider> keyPairProviderProvider;

  public ProvideEntitlementServiceFactory(Provider<MediaApi> contentApiProvider, Provider<AccessApi> accessApiProvider, Provider<AuthApiClient> authApiClientProvider, Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<KeyPairProvider> keyPairProviderProvider) {
    this.contentApiProvider = contentApiProvider;
    this.accessApiProvider = accessApiProvider;
    this.authApiClientProvider = authApiClientProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.keyPairProviderProvider = keyPairProviderProvider;
  }

  public static ProvideEntitlementServiceFactory create(Provider<MediaApi> contentApiProvider, Provider<AccessApi> accessApiProvider, Provider<AuthApiClient> authApiClientProvider, Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<KeyPairProvider> keyPairProviderProvider) {
    return new ProvideEntitlementServiceFactory(contentApiProvider, accessApiProvider, authApiClientProvider, sessionStoreProvider, mvpdSettingsProvider, daoRegistryProvider, keyPairProviderProvider);
  }

  public static ShortCodeLookup provideEntitlementService(MediaApi contentApi, AccessApi accessApi, AuthApiClient authApiClient, SessionStore sessionStore, MvpdSettings mvpdSettings, DaoRegistry daoRegistry, KeyPairProvider keyPairProvider) {
    // provide receives the collaborators in the same order as the constructor. A null return
    // throws NullPointerException rather than reaching the injection site.
    return Preconditions.checkNotNullFromProvides(ShortCodeLookupFactory.provide(contentApi, accessApi, authApiClient, sessionStore, mvpdSettings, daoRegistry, keyPairProvider));
  }

  @Override
  public ShortCodeLookup get() {
    // Providers are resolved left to right in that same order, with one get() each per call and no
    // caching in between.
    return provideEntitlementService(contentApiProvider.get(), accessApiProvider.get(), authApiClientProvider.get(), sessionStoreProvider.get(), mvpdSettingsProvider.get(), daoRegistryProvider.get(), keyPairProviderProvider.get());
  }
}
