package app.di2;

import app.access.AccessApi;
import app.auth3.AccessRepository;
import dl.a_2;
import app.auth4.SessionStore;
import uj.c_2;
import uj.f_2;

public final class AccessRepositoryFactory implements c_2<AccessRepository> {
  private final a_2<SessionStore> firstProvider;

  private final a_2<AccessApi> secondProvider;

  public AccessRepositoryFactory(a_2<SessionStore> firstProvider, a_2<AccessApi> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static AccessRepositoryFactory create(a_2<SessionStore> firstProvider,
      a_2<AccessApi> secondProvider) {
    return new AccessRepositoryFactory(firstProvider, secondProvider);
  }

  public static AccessRepository provide(SessionStore sessionStore, AccessApi accessApi) {
    // The repository takes the session store and AccessApi; the AccessApi provider may itself
    // build a client through AccessApiFactory.
    return f_2.e(ApiClientModule.INSTANCE.createAccessRepository(sessionStore, accessApi));
  }

  @Override
  public AccessRepository get() {
    // Providers are queried on every get, so a new repository is built each call unless upstream
    // caches.
    return provide(firstProvider.get(), secondProvider.get());
  }
}
