/*
 * Supplies a ProviderSessionFactory built by QueryServiceFactory.provide from a MediaApi, the
 * SessionStore, MvpdSettings and AppSettings. The four dependencies stay behind providers until
 * get() runs. They are then resolved in declaration order and passed straight through. The static
 * provideEventScheduleRepository does the same construction for callers that already have the
 * instances.
 */
package app.network;

import app.api.MediaApi;
import app.auth4.SessionStore;
import app.di2.QueryServiceFactory;
import app.preferences.AppSettings;
import app.shortcode2.ProviderSessionFactory;
import app.zenralix.MvpdSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideEventScheduleRepositoryFactory implements Factory<ProviderSessionFactory> {
  private final Provider<MediaApi> contentApiProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<MvpdSettings> mvpdSettingsProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public ProvideEventScheduleRepositoryFactory(Provider<MediaApi> contentApiProvider, Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<AppSettings> appSettingsProvider) {
    this.contentApiProvider = contentApiProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static ProvideEventScheduleRepositoryFactory create(Provider<MediaApi> contentApiProvider, Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<AppSettings> appSettingsProvider) {
    return new ProvideEventScheduleRepositoryFactory(contentApiProvider, sessionStoreProvider, mvpdSettingsProvider, appSettingsProvider);
  }

  public static ProviderSessionFactory provideEventScheduleRepository(MediaApi contentApi, SessionStore sessionStore, MvpdSettings mvpdSettings, AppSettings appSettings) {
    // Returns the ProviderSessionFactory from QueryServiceFactory.provide unchanged, except that a
    // null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(QueryServiceFactory.provide(contentApi, sessionStore, mvpdSettings, appSettings));
  }

  @Override
  public ProviderSessionFactory get() {
    // Each call performs four provider lookups and one provide call, and nothing from an earlier
    // call is reused.
    return provideEventScheduleRepository(contentApiProvider.get(), sessionStoreProvider.get(), mvpdSettingsProvider.get(), appSettingsProvider.get());
  }
}
