/*
 * Supplies an AccessConfig to Dagger by taking a SessionStore and a BuildInfo from their providers
 * and passing both to AccessConfigFactory.provide. get() is the injection path, and the static
 * provideAccessConfig lets callers that already hold both objects build the same result without
 * providers.
 */
package app.network;

import app.access.AccessConfig;
import app.auth4.SessionStore;
import app.build.BuildInfo;
import app.di2.AccessConfigFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAccessConfigFactory implements Factory<AccessConfig> {
  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  public ProvideAccessConfigFactory(Provider<SessionStore> sessionStoreProvider, Provider<BuildInfo> buildInfoProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static ProvideAccessConfigFactory create(Provider<SessionStore> sessionStoreProvider, Provider<BuildInfo> buildInfoProvider) {
    return new ProvideAccessConfigFactory(sessionStoreProvider, buildInfoProvider);
  }

  public static AccessConfig provideAccessConfig(SessionStore sessionStore, BuildInfo buildInfo) {
    // Throws NullPointerException if provide returns null, so no null AccessConfig is ever handed
    // out.
    return Preconditions.checkNotNullFromProvides(AccessConfigFactory.provide(sessionStore, buildInfo));
  }

  @Override
  public AccessConfig get() {
    return provideAccessConfig(sessionStoreProvider.get(), buildInfoProvider.get());
  }
}
