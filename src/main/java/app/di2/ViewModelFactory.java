/*
 * Produces a PlaybackTokenProvider, not a view model: ConfigModule's createContentRepository
 * builds it from a MediaApi, a SessionStore, a DaoRegistry and a BuildInfo. get pulls one value
 * from each of the four providers and routes them through the static provide, which can also be
 * called directly with ready instances.
 */
package app.di2;

import app.build.BuildInfo;
import app.cache.objectbox.DaoRegistry;
import javax.inject.Provider;
import app.api.MediaApi;
import app.auth4.SessionStore;
import app.stream.token.PlaybackTokenProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelFactory implements Factory<PlaybackTokenProvider> {
  private final Provider<MediaApi> firstProvider;

  private final Provider<SessionStore> secondProvider;

  private final Provider<DaoRegistry> thirdProvider;

  private final Provider<BuildInfo> fourthProvider;

  public ViewModelFactory(Provider<MediaApi> firstProvider, Provider<SessionStore> secondProvider,
      Provider<DaoRegistry> thirdProvider, Provider<BuildInfo> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static ViewModelFactory create(Provider<MediaApi> firstProvider,
      Provider<SessionStore> secondProvider, Provider<DaoRegistry> thirdProvider,
      Provider<BuildInfo> fourthProvider) {
    // Forwards the four providers in constructor order.
    return new ViewModelFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static PlaybackTokenProvider provide(MediaApi mediaApi, SessionStore sessionStore,
      DaoRegistry daoRegistry, BuildInfo buildInfo) {
    // The media API, session store, DAO registry and build info are handed to ConfigModule in that
    // order; the result passes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(ConfigModule.INSTANCE.createContentRepository(mediaApi, sessionStore, daoRegistry, buildInfo));
  }

  @Override
  public PlaybackTokenProvider get() {
    // Each call resolves all four providers, first to fourth, and calls the module again. This
    // factory holds no built instance, so any sharing must come from how the providers or the
    // module are set up.
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
