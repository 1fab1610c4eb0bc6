/*
 * Produces a ProviderSessionFactory through PlaybackModule's createVideoSource, fed by four
 * providers: MediaApi, SessionStore, MvpdSettings and AppSettings. The constructor, create,
 * provide and get all keep that same argument order, so adding or reordering a dependency means
 * changing all four together.
 */
package app.di2;

import javax.inject.Provider;
import app.api.MediaApi;
import app.zenralix.MvpdSettings;
import app.shortcode2.ProviderSessionFactory;
import app.preferences.AppSettings;
import app.auth4.SessionStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QueryServiceFactory implements Factory<ProviderSessionFactory> {
  private final Provider<MediaApi> firstProvider;

  private final Provider<SessionStore> secondProvider;

  private final Provider<MvpdSettings> thirdProvider;

  private final Provider<AppSettings> fourthProvider;

  public QueryServiceFactory(Provider<MediaApi> firstProvider, Provider<SessionStore> secondProvider,
      Provider<MvpdSettings> thirdProvider, Provider<AppSettings> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static QueryServiceFactory create(Provider<MediaApi> firstProvider,
      Provider<SessionStore> secondProvider, Provider<MvpdSettings> thirdProvider,
      Provider<AppSettings> fourthProvider) {
    return new QueryServiceFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static ProviderSessionFactory provide(MediaApi mediaApi, SessionStore sessionStore,
      MvpdSettings settings, AppSettings appSettings) {
    // The module's result is checked by checkNotNullFromProvides, which throws
    // NullPointerException rather than returning null.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.INSTANCE.createVideoSource(mediaApi, sessionStore, settings, appSettings));
  }

  @Override
  public ProviderSessionFactory get() {
    // All four providers are asked on every call, first to fourth; if one throws, the later ones
    // are not reached.
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
