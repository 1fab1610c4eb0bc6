/*
 * Supplies AccessRepository objects that ApiClientModule builds from a SessionStore and an
 * AccessApi, the same AccessApi type that AccessApiFactory produces.
 */
package app.di2;

import app.access.AccessApi;
import app.auth3.AccessRepository;
import javax.inject.Provider;
import app.auth4.SessionStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccessRepositoryFactory implements Factory<AccessRepository> {
  private final Provider<SessionStore> firstProvider;

  private final Provider<AccessApi> secondProvider;

  public AccessRepositoryFactory(Provider<SessionStore> firstProvider, Provider<AccessApi> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static AccessRepositoryFactory create(Provider<SessionStore> firstProvider,
      Provider<AccessApi> secondProvider) {
    return new AccessRepositoryFactory(firstProvider, secondProvider);
  }

  public static AccessRepository provide(SessionStore sessionStore, AccessApi accessApi) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null repository.
    return Preconditions.checkNotNullFromProvides(ApiClientModule.INSTANCE.createAccessRepository(sessionStore, accessApi));
  }

  @Override
  public AccessRepository get() {
    // Providers are read in constructor order on each call, and nothing is cached.
    return provide(firstProvider.get(), secondProvider.get());
  }
}
