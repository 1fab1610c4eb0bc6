/*
 * Creates a PassAuthorizer from an AuthApiClient, a DaoRegistry and a KeyPairProvider via
 * PassAuthorizerFactory.provide. get() resolves the three providers and forwards them, while
 * providePassAuthorizer is the form that takes instances directly.
 */
package app.network;

import api.auth.AuthApiClient;
import app.auth3.PassAuthorizer;
import app.cache.objectbox.DaoRegistry;
import app.di2.PassAuthorizerFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keypair.KeyPairProvider;

public final class ProvidePassAuthorizerFactory implements Factory<PassAuthorizer> {
  private final Provider<AuthApiClient> authApiClientProvider;

  private final Provider<DaoRegistry> daoRegistryProvider;

  /**
   * This is a Provider whose product is itself a KeyPairProvider, and the doubled name reflects
   * that layering.
   */
  private final Provider<KeyPairProvider> keyPairProviderProvider;

  public ProvidePassAuthorizerFactory(Provider<AuthApiClient> authApiClientProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<KeyPairProvider> keyPairProviderProvider) {
    this.authApiClientProvider = authApiClientProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.keyPairProviderProvider = keyPairProviderProvider;
  }

  public static ProvidePassAuthorizerFactory create(Provider<AuthApiClient> authApiClientProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<KeyPairProvider> keyPairProviderProvider) {
    return new ProvidePassAuthorizerFactory(authApiClientProvider, daoRegistryProvider, keyPairProviderProvider);
  }

  public static PassAuthorizer providePassAuthorizer(AuthApiClient authApiClient, DaoRegistry daoRegistry, KeyPairProvider keyPairProvider) {
    // A null from PassAuthorizerFactory.provide is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PassAuthorizerFactory.provide(authApiClient, daoRegistry, keyPairProvider));
  }

  @Override
  public PassAuthorizer get() {
    // Resolution order is authApiClient, then daoRegistry, then keyPairProvider, following Java's
    // left-to-right argument evaluation.
    return providePassAuthorizer(authApiClientProvider.get(), daoRegistryProvider.get(), keyPairProviderProvider.get());
  }
}
