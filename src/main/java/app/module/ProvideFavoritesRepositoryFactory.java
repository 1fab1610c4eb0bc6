/*
 * Supplies a PageSyncer from CoreModule.INSTANCE.provideAccessSync, using a SessionStore, a
 * DaoRegistry and the AppSettings. get() resolves the three providers on each call and hands them
 * to the static provideFavoritesRepository, which guards against a null result.
 */
package app.module;

import app.auth4.SessionStore;
import app.cache.objectbox.DaoRegistry;
import app.content.sync.PageSyncer;
import app.di.CoreModule;
import app.preferences.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The three fields are kept in the same order that provideAccessSync takes its parameters:
 * session, registry, settings.
 */
public final class ProvideFavoritesRepositoryFactory implements Factory<PageSyncer> {
  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<DaoRegistry> daoRegistryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public ProvideFavoritesRepositoryFactory(Provider<SessionStore> sessionStoreProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<AppSettings> appSettingsProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static ProvideFavoritesRepositoryFactory create(Provider<SessionStore> sessionStoreProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<AppSettings> appSettingsProvider) {
    return new ProvideFavoritesRepositoryFactory(sessionStoreProvider, daoRegistryProvider, appSettingsProvider);
  }

  public static PageSyncer provideFavoritesRepository(SessionStore sessionStore, DaoRegistry daoRegistry, AppSettings appSettings) {
    // Delegates to provideAccessSync, so the returned PageSyncer depends on the current session
    // store, the DAO registry and the settings together. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideAccessSync(sessionStore, daoRegistry, appSettings));
  }

  @Override
  public PageSyncer get() {
    // Resolution runs left to right. If the SessionStore provider fails, neither the registry nor
    // the settings is requested.
    return provideFavoritesRepository(sessionStoreProvider.get(), daoRegistryProvider.get(), appSettingsProvider.get());
  }
}
