/*
 * Supplies a PlaybackTokenProvider, made by ViewModelFactory.provide from a MediaApi, the
 * SessionStore, a DaoRegistry and BuildInfo. Construction is deferred, since the constructor and
 * create only keep the four providers. get() resolves them in declaration order before delegating.
 * provideStreamTokenRepository does the same construction for callers that already hold the
 * instances.
 */
package app.network;

import app.api.MediaApi;
import app.auth4.SessionStore;
import app.build.BuildInfo;
import app.cache.objectbox.DaoRegistry;
import app.di2.ViewModelFactory;
import app.stream.token.PlaybackTokenProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideStreamTokenRepositoryFactory implements Factory<PlaybackTokenProvider> {
  private final Provider<MediaApi> contentApiProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<DaoRegistry> daoRegistryProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  public ProvideStreamTokenRepositoryFactory(Provider<MediaApi> contentApiProvider, Provider<SessionStore> sessionStoreProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<BuildInfo> buildInfoProvider) {
    this.contentApiProvider = contentApiProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static ProvideStreamTokenRepositoryFactory create(Provider<MediaApi> contentApiProvider, Provider<SessionStore> sessionStoreProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<BuildInfo> buildInfoProvider) {
    return new ProvideStreamTokenRepositoryFactory(contentApiProvider, sessionStoreProvider, daoRegistryProvider, buildInfoProvider);
  }

  public static PlaybackTokenProvider provideStreamTokenRepository(MediaApi contentApi, SessionStore sessionStore, DaoRegistry daoRegistry, BuildInfo buildInfo) {
    // The result of ViewModelFactory.provide passes through unchanged unless it is null, in which
    // case a NullPointerException is thrown.
    return Preconditions.checkNotNullFromProvides(ViewModelFactory.provide(contentApi, sessionStore, daoRegistry, buildInfo));
  }

  @Override
  public PlaybackTokenProvider get() {
    // No instance is kept between calls, and each get() repeats all four lookups and the provide
    // call.
    return provideStreamTokenRepository(contentApiProvider.get(), sessionStoreProvider.get(), daoRegistryProvider.get(), buildInfoProvider.get());
  }
}
