/*
 * Supplies AccessConfig objects: get reads a SessionStore and a BuildInfo from its providers and
 * passes them to the static provide, where ApiClientModule derives the config. Its output type is
 * the AccessConfig that AccessApiFactory takes as an input.
 */
package app.di2;

import app.access.AccessConfig;
import app.build.BuildInfo;
import javax.inject.Provider;
import app.auth4.SessionStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccessConfigFactory implements Factory<AccessConfig> {
  private final Provider<SessionStore> firstProvider;

  private final Provider<BuildInfo> secondProvider;

  public AccessConfigFactory(Provider<SessionStore> firstProvider, Provider<BuildInfo> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static AccessConfigFactory create(Provider<SessionStore> firstProvider,
      Provider<BuildInfo> secondProvider) {
    return new AccessConfigFactory(firstProvider, secondProvider);
  }

  public static AccessConfig provide(SessionStore sessionStore, BuildInfo info) {
    // The config is derived from the session store and build info by ApiClientModule, then passed
    // through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(ApiClientModule.INSTANCE.createApiClientSettings(sessionStore, info));
  }

  @Override
  public AccessConfig get() {
    // Nothing is cached here; every get fetches the session store first, then the build info, and
    // calls the module again.
    return provide(firstProvider.get(), secondProvider.get());
  }
}
