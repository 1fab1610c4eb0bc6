/*
 * Supplies the dependency graph with a PageLoader that
 * PageUpdateSessionFactory.INSTANCE.createPageSyncSessionFactory builds from a MediaApi,
 * DaoRegistry, PageSyncTransaction, AppSettings and BuildInfo. The five providers are stored at
 * construction and resolved only when get() runs. Each call asks every provider again and hands
 * the values, in that fixed order, to the static provideAlternateTagPageLoader. That static method
 * also lets code that already holds the five values build the loader without providers.
 */
package app.tagmodule;

import app.api.MediaApi;
import app.build.BuildInfo;
import app.cache.objectbox.DaoRegistry;
import app.pageupdate.factory.PageUpdateSessionFactory;
import app.playback8.PageSyncTransaction;
import app.preferences.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import pages.PageLoader;

public final class ProvideAlternateTagPageLoaderFactory implements Factory<PageLoader> {
  private final Provider<MediaApi> contentApiProvider;

  private final Provider<DaoRegistry> daoRegistryProvider;

  private final Provider<PageSyncTransaction> contentRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  /**
   * Only keeps the providers and calls none of them, so building this factory never creates a
   * dependency.
   */
  public ProvideAlternateTagPageLoaderFactory(Provider<MediaApi> contentApiProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<PageSyncTransaction> contentRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<BuildInfo> buildInfoProvider) {
    this.contentApiProvider = contentApiProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static ProvideAlternateTagPageLoaderFactory create(Provider<MediaApi> contentApiProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<PageSyncTransaction> contentRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<BuildInfo> buildInfoProvider) {
    return new ProvideAlternateTagPageLoaderFactory(contentApiProvider, daoRegistryProvider, contentRepositoryProvider, appSettingsProvider, buildInfoProvider);
  }

  public static PageLoader provideAlternateTagPageLoader(MediaApi contentApi, DaoRegistry daoRegistry, PageSyncTransaction contentRepository, AppSettings appSettings, BuildInfo buildInfo) {
    // checkNotNullFromProvides throws a NullPointerException if the session factory returns null,
    // so a null loader never reaches the graph.
    return Preconditions.checkNotNullFromProvides(PageUpdateSessionFactory.INSTANCE.createPageSyncSessionFactory(contentApi, daoRegistry, contentRepository, appSettings, buildInfo));
  }

  @Override
  public PageLoader get() {
    return provideAlternateTagPageLoader(contentApiProvider.get(), daoRegistryProvider.get(), contentRepositoryProvider.get(), appSettingsProvider.get(), buildInfoProvider.get());
  }
}
