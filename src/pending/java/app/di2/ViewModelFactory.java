package app.di2;

import buildinfo.BuildInfo;
import app.cache.objectbox.DaoRegistry;
import dl.a_2;
import app.api.MediaApi;
import app.auth4.SessionStore;
import app.stream.token.PlaybackTokenProvider;
import uj.c_2;
import uj.f_2;

/**
 * Despite the class name, this factory yields a PlaybackTokenProvider via
 * ConfigModule.createContentRepository.
 */
public final class ViewModelFactory implements c_2<PlaybackTokenProvider> {
  private final a_2<MediaApi> firstProvider;

  private final a_2<SessionStore> secondProvider;

  private final a_2<DaoRegistry> thirdProvider;

  private final a_2<BuildInfo> fourthProvider;

  public ViewModelFactory(a_2<MediaApi> firstProvider, a_2<SessionStore> secondProvider,
      a_2<DaoRegistry> thirdProvider, a_2<BuildInfo> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static ViewModelFactory create(a_2<MediaApi> firstProvider,
      a_2<SessionStore> secondProvider, a_2<DaoRegistry> thirdProvider,
      a_2<BuildInfo> fourthProvider) {
    return new ViewModelFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static PlaybackTokenProvider provide(MediaApi mediaApi, SessionStore sessionStore,
      DaoRegistry daoRegistry, BuildInfo buildInfo) {
    // The media API, session store, DAO registry and build info are handed to ConfigModule in that
    // order; the result passes through f_2.e.
    return f_2.e(ConfigModule.INSTANCE.createContentRepository(mediaApi, sessionStore, daoRegistry, buildInfo));
  }

  @Override
  public PlaybackTokenProvider get() {
    // All four providers are queried on each call.
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
