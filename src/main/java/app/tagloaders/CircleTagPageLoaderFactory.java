/*
 * Provides the circle tag page loader binding, which yields an AlternateTagPageLoader built from
 * seven dependencies. get asks each provider once per call and hands the values to newInstance in
 * constructor order, so every call makes a new loader. create wraps the providers, and newInstance
 * builds a loader directly when the values are at hand.
 */
package app.tagloaders;

import app.api.MediaApi;
import app.build.BuildInfo;
import app.cache.objectbox.DaoRegistry;
import app.image2.ImageLoader;
import app.page.cache.PageCacheWriter;
import app.preferences.AppSettings;
import app.support2.ResourceRepository;
import app.tag.loader.AlternateTagPageLoader;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CircleTagPageLoaderFactory implements Factory<AlternateTagPageLoader> {
  private final Provider<MediaApi> contentApiProvider;

  private final Provider<DaoRegistry> daoRegistryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  /**
   * Supplies the PageCacheWriter that becomes the loader's tagRepository argument.
   */
  private final Provider<PageCacheWriter> tagRepositoryProvider;

  /**
   * Supplies the ImageLoader passed as the displayFormatter argument.
   */
  private final Provider<ImageLoader> displayFormatterProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  /**
   * Only stores the providers; nothing is resolved until get, so a dependency that cannot be built
   * fails when get runs rather than here.
   */
  public CircleTagPageLoaderFactory(Provider<MediaApi> contentApiProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<AppSettings> appSettingsProvider, Provider<ResourceRepository> resourceRepositoryProvider, Provider<PageCacheWriter> tagRepositoryProvider, Provider<ImageLoader> displayFormatterProvider, Provider<BuildInfo> buildInfoProvider) {
    this.contentApiProvider = contentApiProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.tagRepositoryProvider = tagRepositoryProvider;
    this.displayFormatterProvider = displayFormatterProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static CircleTagPageLoaderFactory create(Provider<MediaApi> contentApiProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<AppSettings> appSettingsProvider, Provider<ResourceRepository> resourceRepositoryProvider, Provider<PageCacheWriter> tagRepositoryProvider, Provider<ImageLoader> displayFormatterProvider, Provider<BuildInfo> buildInfoProvider) {
    return new CircleTagPageLoaderFactory(contentApiProvider, daoRegistryProvider, appSettingsProvider, resourceRepositoryProvider, tagRepositoryProvider, displayFormatterProvider, buildInfoProvider);
  }

  public static AlternateTagPageLoader newInstance(MediaApi contentApi, DaoRegistry daoRegistry, AppSettings appSettings, ResourceRepository resourceRepository, PageCacheWriter tagRepository, ImageLoader displayFormatter, BuildInfo buildInfo) {
    return new AlternateTagPageLoader(contentApi, daoRegistry, appSettings, resourceRepository, tagRepository, displayFormatter, buildInfo);
  }

  @Override
  public AlternateTagPageLoader get() {
    // The seven arguments must follow the AlternateTagPageLoader constructor order, and each
    // provider is asked again on every call.
    return newInstance(contentApiProvider.get(), daoRegistryProvider.get(), appSettingsProvider.get(), resourceRepositoryProvider.get(), tagRepositoryProvider.get(), displayFormatterProvider.get(), buildInfoProvider.get());
  }
}
