/*
 * Dagger factory for LiveItemViewModel, the type this upcoming-event factory actually builds. It
 * holds six providers and resolves them only when get() runs. Each call asks every provider for a
 * value and passes the results to newInstance in constructor order. newInstance calls the
 * LiveItemViewModel constructor directly, so each get() yields a new view model, and code that
 * already has the six values can skip the providers.
 */
package app.upcoming;

import app.auth5.ShortCodeLookup;
import app.cache.objectbox.DaoRegistry;
import app.liveevents.LiveItemViewModel;
import app.preferences.AppSettings;
import app.shortcode2.ProviderSessionFactory;
import app.support2.ResourceRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import player.control.VideoFilter;

public final class UpcomingEventViewModelFactory implements Factory<LiveItemViewModel> {
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  private final Provider<DaoRegistry> daoRegistryProvider;

  /**
   * Supplies a ProviderSessionFactory, which becomes the third constructor argument.
   */
  private final Provider<ProviderSessionFactory> eventScheduleRepositoryProvider;

  /**
   * Supplies a ShortCodeLookup, which becomes the fourth constructor argument.
   */
  private final Provider<ShortCodeLookup> entitlementServiceProvider;

  private final Provider<VideoFilter> videoFilterProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * Stores the providers only; none is asked for a value until get().
   */
  public UpcomingEventViewModelFactory(Provider<ResourceRepository> resourceRepositoryProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<ProviderSessionFactory> eventScheduleRepositoryProvider, Provider<ShortCodeLookup> entitlementServiceProvider, Provider<VideoFilter> videoFilterProvider, Provider<AppSettings> appSettingsProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.eventScheduleRepositoryProvider = eventScheduleRepositoryProvider;
    this.entitlementServiceProvider = entitlementServiceProvider;
    this.videoFilterProvider = videoFilterProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static UpcomingEventViewModelFactory create(Provider<ResourceRepository> resourceRepositoryProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<ProviderSessionFactory> eventScheduleRepositoryProvider, Provider<ShortCodeLookup> entitlementServiceProvider, Provider<VideoFilter> videoFilterProvider, Provider<AppSettings> appSettingsProvider) {
    return new UpcomingEventViewModelFactory(resourceRepositoryProvider, daoRegistryProvider, eventScheduleRepositoryProvider, entitlementServiceProvider, videoFilterProvider, appSettingsProvider);
  }

  public static LiveItemViewModel newInstance(ResourceRepository resourceRepository, DaoRegistry daoRegistry, ProviderSessionFactory eventScheduleRepository, ShortCodeLookup entitlementService, VideoFilter videoFilter, AppSettings appSettings) {
    // The argument order must match the LiveItemViewModel constructor: resource repository,
    // DaoRegistry, ProviderSessionFactory, ShortCodeLookup, video filter, then app settings.
    return new LiveItemViewModel(resourceRepository, daoRegistry, eventScheduleRepository, entitlementService, videoFilter, appSettings);
  }

  @Override
  public LiveItemViewModel get() {
    return newInstance(resourceRepositoryProvider.get(), daoRegistryProvider.get(), eventScheduleRepositoryProvider.get(), entitlementServiceProvider.get(), videoFilterProvider.get(), appSettingsProvider.get());
  }
}
