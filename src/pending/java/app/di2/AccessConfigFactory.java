package app.di2;

import app.access.AccessConfig;
import buildinfo.BuildInfo;
import dl.a_2;
import app.auth4.SessionStore;
import uj.c_2;
import uj.f_2;

public final class AccessConfigFactory implements c_2<AccessConfig> {
  private final a_2<SessionStore> firstProvider;

  private final a_2<BuildInfo> secondProvider;

  public AccessConfigFactory(a_2<SessionStore> firstProvider, a_2<BuildInfo> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static AccessConfigFactory create(a_2<SessionStore> firstProvider,
      a_2<BuildInfo> secondProvider) {
    return new AccessConfigFactory(firstProvider, secondProvider);
  }

  public static AccessConfig provide(SessionStore sessionStore, BuildInfo info) {
    // The config is derived from the session store and build info by ApiClientModule, then passed
    // through f_2.e.
    return f_2.e(ApiClientModule.INSTANCE.createApiClientSettings(sessionStore, info));
  }

  @Override
  public AccessConfig get() {
    // Resolves the session store first and build info second, matching the parameter order of
    // provide.
    return provide(firstProvider.get(), secondProvider.get());
  }
}
