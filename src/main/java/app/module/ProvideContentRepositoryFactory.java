/*
 * Supplies a PageSyncTransaction by passing twelve dependencies to
 * NetworkModule.INSTANCE.provideHomeRepository. The constructor, create, the static provider
 * method and get() all list these dependencies in the same order. get() resolves every provider on
 * each call and hands the results to provideContentRepository, which rejects a null result.
 * Several field names do not match their types, so read each field by its type and its position in
 * that list.
 */
package app.module;

import ads.freewheel.AdParamsManager;
import app.api.MediaApi;
import app.build.BuildInfo;
import app.cache.PageCache;
import app.cache.objectbox.DaoRegistry;
import app.content.sync.PageSyncer;
import app.di.NetworkModule;
import app.image2.ImageLoader;
import app.navigation2.LeftNavPersistence;
import app.playback8.PageSyncTransaction;
import app.preferences.AppSettings;
import app.preferences.PromptableSession;
import app.support2.ResourceRepository;
import config.ConfigStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each provider feeds exactly one argument of provideHomeRepository, so adding a dependency there
 * means adding a field, a constructor parameter, a create parameter and a get() argument here.
 */
public final class ProvideContentRepositoryFactory implements Factory<PageSyncTransaction> {
  private final Provider<MediaApi> contentApiProvider;

  private final Provider<DaoRegistry> daoRegistryProvider;

  /**
   * Despite its name, this supplies the ConfigStore, passed as the third argument.
   */
  private final Provider<ConfigStore> mediaRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  /**
   * Despite its name, this supplies the PageSyncer, passed as the sixth argument.
   */
  private final Provider<PageSyncer> favoritesRepositoryProvider;

  /**
   * Despite its name, this supplies the AdParamsManager, passed as the seventh argument.
   */
  private final Provider<AdParamsManager> streamSessionManagerProvider;

  /**
   * Despite its name, this supplies the PromptableSession, passed as the eighth argument.
   */
  private final Provider<PromptableSession> timeProviderProvider;

  /**
   * Despite its name, this supplies the PageCache, passed as the ninth argument.
   */
  private final Provider<PageCache> eventCacheProvider;

  /**
   * Despite its name, this supplies the ImageLoader, passed as the tenth argument.
   */
  private final Provider<ImageLoader> displayFormatterProvider;

  private final Provider<LeftNavPersistence> leftNavPersistenceProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  public ProvideContentRepositoryFactory(Provider<MediaApi> contentApiProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<ConfigStore> mediaRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<ResourceRepository> resourceRepositoryProvider, Provider<PageSyncer> favoritesRepositoryProvider, Provider<AdParamsManager> streamSessionManagerProvider, Provider<PromptableSession> timeProviderProvider, Provider<PageCache> eventCacheProvider, Provider<ImageLoader> displayFormatterProvider, Provider<LeftNavPersistence> leftNavPersistenceProvider, Provider<BuildInfo> buildInfoProvider) {
    this.contentApiProvider = contentApiProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.streamSessionManagerProvider = streamSessionManagerProvider;
    this.timeProviderProvider = timeProviderProvider;
    this.eventCacheProvider = eventCacheProvider;
    this.displayFormatterProvider = displayFormatterProvider;
    this.leftNavPersistenceProvider = leftNavPersistenceProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static ProvideContentRepositoryFactory create(Provider<MediaApi> contentApiProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<ConfigStore> mediaRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<ResourceRepository> resourceRepositoryProvider, Provider<PageSyncer> favoritesRepositoryProvider, Provider<AdParamsManager> streamSessionManagerProvider, Provider<PromptableSession> timeProviderProvider, Provider<PageCache> eventCacheProvider, Provider<ImageLoader> displayFormatterProvider, Provider<LeftNavPersistence> leftNavPersistenceProvider, Provider<BuildInfo> buildInfoProvider) {
    return new ProvideContentRepositoryFactory(contentApiProvider, daoRegistryProvider, mediaRepositoryProvider, appSettingsProvider, resourceRepositoryProvider, favoritesRepositoryProvider, streamSessionManagerProvider, timeProviderProvider, eventCacheProvider, displayFormatterProvider, leftNavPersistenceProvider, buildInfoProvider);
  }

  public static PageSyncTransaction provideContentRepository(MediaApi contentApi, DaoRegistry daoRegistry, ConfigStore mediaRepository, AppSettings appSettings, ResourceRepository resourceRepository, PageSyncer favoritesRepository, AdParamsManager streamSessionManager, PromptableSession timeProvider, PageCache eventCache, ImageLoader displayFormatter, LeftNavPersistence leftNavPersistence, BuildInfo buildInfo) {
    // The argument order mirrors provideHomeRepository exactly. checkNotNullFromProvides turns a
    // null result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHomeRepository(contentApi, daoRegistry, mediaRepository, appSettings, resourceRepository, favoritesRepository, streamSessionManager, timeProvider, eventCache, displayFormatter, leftNavPersistence, buildInfo));
  }

  @Override
  public PageSyncTransaction get() {
    // All twelve providers are resolved on every call, left to right, and a throw from any one
    // stops the rest. Resolving a provider may build that dependency and its own dependencies
    // first.
    return provideContentRepository(contentApiProvider.get(), daoRegistryProvider.get(), mediaRepositoryProvider.get(), appSettingsProvider.get(), resourceRepositoryProvider.get(), favoritesRepositoryProvider.get(), streamSessionManagerProvider.get(), timeProviderProvider.get(), eventCacheProvider.get(), displayFormatterProvider.get(), leftNavPersistenceProvider.get(), buildInfoProvider.get());
  }
}
