package app.di2;

import app.auth3.PassAuthorizer;
import api.auth.AuthApiClient;
import app.cache.objectbox.DaoRegistry;
import dl.a_2;
import keypair.KeyPairProvider;
import uj.c_2;
import uj.f_2;

/**
 * Produces a PassAuthorizer from the auth client, the DAO registry and a key pair provider.
 */
public final class PassAuthorizerFactory implements c_2<PassAuthorizer> {
  private final a_2<AuthApiClient> firstProvider;

  private final a_2<DaoRegistry> secondProvider;

  private final a_2<KeyPairProvider> thirdProvider;

  public PassAuthorizerFactory(a_2<AuthApiClient> firstProvider,
      a_2<DaoRegistry> secondProvider, a_2<KeyPairProvider> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static PassAuthorizerFactory create(a_2<AuthApiClient> firstProvider,
      a_2<DaoRegistry> secondProvider, a_2<KeyPairProvider> thirdProvider) {
    return new PassAuthorizerFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static PassAuthorizer provide(AuthApiClient apiClient, DaoRegistry daoRegistry,
      KeyPairProvider certProvider) {
    // PassModule.createPassRepository receives the three dependencies in this exact order; the key
    // pair provider is passed last.
    return f_2.e(PassModule.INSTANCE.createPassRepository(apiClient, daoRegistry, certProvider));
  }

  @Override
  public PassAuthorizer get() {
    // Resolves the auth client, DAO registry and key pair provider in that order on every call.
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
