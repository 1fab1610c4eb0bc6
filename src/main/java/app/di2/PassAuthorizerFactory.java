/*
 * Produces a PassAuthorizer by handing an AuthApiClient, a DaoRegistry and a KeyPairProvider to
 * PassModule's createPassRepository. get pulls one value from each of the three providers in that
 * order and routes them through the static provide.
 */
package app.di2;

import app.auth3.PassAuthorizer;
import api.auth.AuthApiClient;
import app.cache.objectbox.DaoRegistry;
import javax.inject.Provider;
import keypair.KeyPairProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PassAuthorizerFactory implements Factory<PassAuthorizer> {
  private final Provider<AuthApiClient> firstProvider;

  private final Provider<DaoRegistry> secondProvider;

  private final Provider<KeyPairProvider> thirdProvider;

  public PassAuthorizerFactory(Provider<AuthApiClient> firstProvider,
      Provider<DaoRegistry> secondProvider, Provider<KeyPairProvider> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static PassAuthorizerFactory create(Provider<AuthApiClient> firstProvider,
      Provider<DaoRegistry> secondProvider, Provider<KeyPairProvider> thirdProvider) {
    return new PassAuthorizerFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static PassAuthorizer provide(AuthApiClient apiClient, DaoRegistry daoRegistry,
      KeyPairProvider certProvider) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PassModule.INSTANCE.createPassRepository(apiClient, daoRegistry, certProvider));
  }

  @Override
  public PassAuthorizer get() {
    // Each call builds the authorizer again; nothing is cached in this factory.
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
