/*
 * Builds an AccessRepository for Dagger from a SessionStore and an AccessApi, both fetched from
 * providers in get() and handed to AccessRepositoryFactory.provide. The constructor and create
 * only store the providers, so nothing is resolved until get() runs.
 */
package app.network;

import app.access.AccessApi;
import app.auth3.AccessRepository;
import app.auth4.SessionStore;
import app.di2.AccessRepositoryFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAccessRepositoryFactory implements Factory<AccessRepository> {
  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<AccessApi> accessApiProvider;

  public ProvideAccessRepositoryFactory(Provider<SessionStore> sessionStoreProvider, Provider<AccessApi> accessApiProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.accessApiProvider = accessApiProvider;
  }

  public static ProvideAccessRepositoryFactory create(Provider<SessionStore> sessionStoreProvider, Provider<AccessApi> accessApiProvider) {
    return new ProvideAccessRepositoryFactory(sessionStoreProvider, accessApiProvider);
  }

  public static AccessRepository provideAccessRepository(SessionStore sessionStore, AccessApi accessApi) {
    // A null result from provide becomes a NullPointerException here rather than an injected null.
    return Preconditions.checkNotNullFromProvides(AccessRepositoryFactory.provide(sessionStore, accessApi));
  }

  @Override
  public AccessRepository get() {
    // Each call resolves both providers anew, and nothing is cached between calls.
    return provideAccessRepository(sessionStoreProvider.get(), accessApiProvider.get());
  }
}
