/*
 * Dagger factory that builds a new VideoViewModel on every get, pulling each of its seven
 * providers once per call and passing the results in constructor order. The static newInstance
 * lets callers build one from ready values without providers, and create only wraps the providers.
 */
package app.fullscreen;

import app.analytics.AdobeAnalyticsTracker;
import app.cache.objectbox.DaoRegistry;
import app.navigation.ActiveVideoHolder;
import app.pipeline.PlaybackPipeline;
import app.player.video.VideoViewModel;
import app.preferences.AppSettings;
import app.support2.ResourceRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import player.VideoPlayer;

public final class FullscreenVideoViewModelImplFactory implements Factory<VideoViewModel> {
  private final Provider<DaoRegistry> daoRegistryProvider;

  private final Provider<VideoPlayer> videoPlayerProvider;

  /**
   * Provider of the PlaybackPipeline that is passed third to VideoViewModel.
   */
  private final Provider<PlaybackPipeline> videoConfigProviderProvider;

  /**
   * Takes the Adobe-specific tracker type, which is passed fourth.
   */
  private final Provider<AdobeAnalyticsTracker> analyticsTrackerProvider;

  /**
   * Provider of the ActiveVideoHolder that is passed fifth to VideoViewModel.
   */
  private final Provider<ActiveVideoHolder> mainSchedulerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * Provider of the ResourceRepository that is passed last.
   */
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  public FullscreenVideoViewModelImplFactory(Provider<DaoRegistry> daoRegistryProvider, Provider<VideoPlayer> videoPlayerProvider, Provider<PlaybackPipeline> videoConfigProviderProvider, Provider<AdobeAnalyticsTracker> analyticsTrackerProvider, Provider<ActiveVideoHolder> mainSchedulerProvider, Provider<AppSettings> appSettingsProvider, Provider<ResourceRepository> resourceRepositoryProvider) {
    this.daoRegistryProvider = daoRegistryProvider;
    this.videoPlayerProvider = videoPlayerProvider;
    this.videoConfigProviderProvider = videoConfigProviderProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  public static FullscreenVideoViewModelImplFactory create(Provider<DaoRegistry> daoRegistryProvider, Provider<VideoPlayer> videoPlayerProvider, Provider<PlaybackPipeline> videoConfigProviderProvider, Provider<AdobeAnalyticsTracker> analyticsTrackerProvider, Provider<ActiveVideoHolder> mainSchedulerProvider, Provider<AppSettings> appSettingsProvider, Provider<ResourceRepository> resourceRepositoryProvider) {
    return new FullscreenVideoViewModelImplFactory(daoRegistryProvider, videoPlayerProvider, videoConfigProviderProvider, analyticsTrackerProvider, mainSchedulerProvider, appSettingsProvider, resourceRepositoryProvider);
  }

  public static VideoViewModel newInstance(DaoRegistry daoRegistry, VideoPlayer videoPlayer, PlaybackPipeline videoConfigProvider, AdobeAnalyticsTracker analyticsTracker, ActiveVideoHolder mainScheduler, AppSettings appSettings, ResourceRepository resourceRepository) {
    // Arguments go by position, in the order DaoRegistry, VideoPlayer, PlaybackPipeline,
    // AdobeAnalyticsTracker, ActiveVideoHolder, AppSettings, ResourceRepository; any change to the
    // VideoViewModel constructor must be mirrored here, in get and in create.
    return new VideoViewModel(daoRegistry, videoPlayer, videoConfigProvider, analyticsTracker, mainScheduler, appSettings, resourceRepository);
  }

  @Override
  public VideoViewModel get() {
    // Each provider is called once per get, so the new VideoViewModel receives whatever instances
    // those providers return at that moment, shared or fresh according to how they are scoped.
    return newInstance(daoRegistryProvider.get(), videoPlayerProvider.get(), videoConfigProviderProvider.get(), analyticsTrackerProvider.get(), mainSchedulerProvider.get(), appSettingsProvider.get(), resourceRepositoryProvider.get());
  }
}
