/*
 * Supplies a PageFetcher built by PageUpdateSessionFactory.INSTANCE.createPollingSessionFactory.
 * It takes the same five dependencies, in the same order, as the page-sync loader of
 * ProvideAlternateTagPageLoaderFactory. Providers are stored when the factory is made and resolved
 * only in get(), which asks each one for a value on every call and passes them to the static
 * provideDefaultTagPageLoader. Code that already has the values can call that static method
 * directly.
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
import pages.PageFetcher;

public final class ProvideDefaultTagPageLoaderFactory implements Factory<PageFetcher> {
  private final Provider<MediaApi> contentApiProvider;

  private final Provider<DaoRegistry> daoRegistryProvider;

  private final Provider<PageSyncTransaction> contentRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until get() runs.
   */
  public ProvideDefaultTagPageLoaderFactory(Provider<MediaApi> contentApiProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<PageSyncTransaction> contentRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<BuildInfo> buildInfoProvider) {
    this.contentApiProvider = contentApiProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static ProvideDefaultTagPageLoaderFactory create(Provider<MediaApi> contentApiProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<PageSyncTransaction> contentRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<BuildInfo> buildInfoProvider) {
    return new ProvideDefaultTagPageLoaderFactory(contentApiProvider, daoRegistryProvider, contentRepositoryProvider, appSettingsProvider, buildInfoProvider);
  }

  public static PageFetcher provideDefaultTagPageLoader(MediaApi contentApi, DaoRegistry daoRegistry, PageSyncTransaction contentRepository, AppSettings appSettings, BuildInfo buildInfo) {
    // The polling session factory is what sets this loader apart from the alternate one;
    // checkNotNullFromProvides turns a null result into a NullPointerException instead of
    // returning it.
    return Preconditions.checkNotNullFromProvides(PageUpdateSessionFactory.INSTANCE.createPollingSessionFactory(contentApi, daoRegistry, contentRepository, appSettings, buildInfo));
  }

  @Override
  public PageFetcher get() {
    return provideDefaultTagPageLoader(contentApiProvider.get(), daoRegistryProvider.get(), contentRepositoryProvider.get(), appSettingsProvider.get(), buildInfoProvider.get());
  }
}
