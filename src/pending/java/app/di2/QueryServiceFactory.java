package app.di2;

import dl.a_2;
import app.api.MediaApi;
import app.zenralix.MvpdSettings;
import app.shortcode2.ProviderSessionFactory;
import app.preferences.AppSettings;
import app.auth4.SessionStore;
import uj.c_2;
import uj.f_2;

/**
 * Despite the class name, this factory yields a ProviderSessionFactory via
 * PlaybackModule.createVideoSource.
 */
public final class QueryServiceFactory implements c_2<ProviderSessionFactory> {
  private final a_2<MediaApi> firstProvider;

  private final a_2<SessionStore> secondProvider;

  private final a_2<MvpdSettings> thirdProvider;

  private final a_2<AppSettings> fourthProvider;

  public QueryServiceFactory(a_2<MediaApi> firstProvider, a_2<SessionStore> secondProvider,
      a_2<MvpdSettings> thirdProvider, a_2<AppSettings> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static QueryServiceFactory create(a_2<MediaApi> firstProvider,
      a_2<SessionStore> secondProvider, a_2<MvpdSettings> thirdProvider,
      a_2<AppSettings> fourthProvider) {
    return new QueryServiceFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static ProviderSessionFactory provide(MediaApi mediaApi, SessionStore sessionStore,
      MvpdSettings settings, AppSettings appSettings) {
    // PlaybackModule builds the source from the media API, session store, MVPD settings and app
    // settings, in that order.
    return f_2.e(PlaybackModule.INSTANCE.createVideoSource(mediaApi, sessionStore, settings, appSettings));
  }

  @Override
  public ProviderSessionFactory get() {
    // All four providers are queried on each call, so the result is fresh unless they cache.
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
