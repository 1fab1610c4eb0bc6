/*
 * Builds a DefaultHomeViewModel from sixteen graph providers plus a SavedStateHandle that the
 * caller passes at creation time. Unlike the other factories, it implements no Factory interface;
 * its get takes that extra argument, so it cannot act as a no-argument provider. get resolves
 * every provider once per call and forwards the results, after the handle, to newInstance, which
 * calls the view-model constructor by position. create only wraps the providers, and newInstance
 * can build a view model straight from ready values.
 */
package app.home;

import androidx.lifecycle.SavedStateHandle;
import app.analytics.AdobeAnalyticsTracker;
import app.auth4.SessionStore;
import app.cache.objectbox.DaoRegistry;
import app.channel.rows.ChannelRowManager;
import app.navigation.ActiveVideoHolder;
import app.preferences.AppSettings;
import app.preferences.PromptableSession;
import app.support2.ResourceRepository;
import app.video.config.VideoConfigProvider;
import app.zenralix.MvpdSettings;
import cast.CastLifecycleObserver;
import javax.inject.Provider;
import pages.PageFetcher;
import pages.PageLoader;
import playback2.VideoLoaderFactory;
import player.VideoPlayer;
import player.control.VideoFilter;

public final class HomeViewModelFactory {
  /**
   * Holds the ResourceRepository, passed second, right after the handle.
   */
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  /**
   * Holds the VideoFilter, passed third.
   */
  private final Provider<VideoFilter> videoFilterProvider;

  /**
   * Holds the AppSettings, passed fourth.
   */
  private final Provider<AppSettings> appSettingsProvider;

  /**
   * Holds the MvpdSettings, passed fifth.
   */
  private final Provider<MvpdSettings> mvpdSettingsProvider;

  /**
   * Holds the SessionStore, passed sixth.
   */
  private final Provider<SessionStore> sessionStoreProvider;

  /**
   * Holds the ChannelRowManager, passed seventh to the view model.
   */
  private final Provider<ChannelRowManager> menuRepositoryProvider;

  /**
   * Holds the ActiveVideoHolder, passed eighth.
   */
  private final Provider<ActiveVideoHolder> mainSchedulerProvider;

  /**
   * Holds the VideoLoaderFactory, passed ninth.
   */
  private final Provider<VideoLoaderFactory> playbackEntitlementManagerProvider;

  /**
   * Holds the PageFetcher, passed tenth; it is a different type from the PageLoader field below.
   */
  private final Provider<PageFetcher> defaultTagPageLoaderProvider;

  /**
   * Holds the PageLoader, passed eleventh.
   */
  private final Provider<PageLoader> alternateTagPageLoaderProvider;

  /**
   * Holds the DaoRegistry, passed twelfth.
   */
  private final Provider<DaoRegistry> daoRegistryProvider;

  /**
   * Takes the Adobe-specific tracker, passed thirteenth.
   */
  private final Provider<AdobeAnalyticsTracker> analyticsTrackerProvider;

  /**
   * Holds the PromptableSession, passed fourteenth.
   */
  private final Provider<PromptableSession> timeProviderProvider;

  /**
   * Holds the VideoPlayer, passed fifteenth.
   */
  private final Provider<VideoPlayer> videoPlayerProvider;

  /**
   * Holds the CastLifecycleObserver, passed sixteenth.
   */
  private final Provider<CastLifecycleObserver> castLifecycleObserverProvider;

  /**
   * Holds the VideoConfigProvider, passed last.
   */
  private final Provider<VideoConfigProvider> playbackSessionProvider;

  /**
   * Only stores the providers; nothing is resolved until get runs, so building the factory builds
   * none of the view model's inputs.
   */
  public HomeViewModelFactory(Provider<ResourceRepository> resourceRepositoryProvider, Provider<VideoFilter> videoFilterProvider, Provider<AppSettings> appSettingsProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<SessionStore> sessionStoreProvider, Provider<ChannelRowManager> menuRepositoryProvider, Provider<ActiveVideoHolder> mainSchedulerProvider, Provider<VideoLoaderFactory> playbackEntitlementManagerProvider, Provider<PageFetcher> defaultTagPageLoaderProvider, Provider<PageLoader> alternateTagPageLoaderProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<AdobeAnalyticsTracker> analyticsTrackerProvider, Provider<PromptableSession> timeProviderProvider, Provider<VideoPlayer> videoPlayerProvider, Provider<CastLifecycleObserver> castLifecycleObserverProvider, Provider<VideoConfigProvider> playbackSessionProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.videoFilterProvider = videoFilterProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.playbackEntitlementManagerProvider = playbackEntitlementManagerProvider;
    this.defaultTagPageLoaderProvider = defaultTagPageLoaderProvider;
    this.alternateTagPageLoaderProvider = alternateTagPageLoaderProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.timeProviderProvider = timeProviderProvider;
    this.videoPlayerProvider = videoPlayerProvider;
    this.castLifecycleObserverProvider = castLifecycleObserverProvider;
    this.playbackSessionProvider = playbackSessionProvider;
  }

  /**
   * Keeps no handle: the caller supplies the one for this view model, and all sixteen providers
   * are queried afresh, so this class reuses nothing from an earlier call.
   */
  public DefaultHomeViewModel get(SavedStateHandle savedStateHandle) {
    return newInstance(savedStateHandle, resourceRepositoryProvider.get(), videoFilterProvider.get(), appSettingsProvider.get(), mvpdSettingsProvider.get(), sessionStoreProvider.get(), menuRepositoryProvider.get(), mainSchedulerProvider.get(), playbackEntitlementManagerProvider.get(), defaultTagPageLoaderProvider.get(), alternateTagPageLoaderProvider.get(), daoRegistryProvider.get(), analyticsTrackerProvider.get(), timeProviderProvider.get(), videoPlayerProvider.get(), castLifecycleObserverProvider.get(), playbackSessionProvider.get());
  }

  /**
   * Wraps the providers in the same order as the constructor.
   */
  public static HomeViewModelFactory create(Provider<ResourceRepository> resourceRepositoryProvider, Provider<VideoFilter> videoFilterProvider, Provider<AppSettings> appSettingsProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<SessionStore> sessionStoreProvider, Provider<ChannelRowManager> menuRepositoryProvider, Provider<ActiveVideoHolder> mainSchedulerProvider, Provider<VideoLoaderFactory> playbackEntitlementManagerProvider, Provider<PageFetcher> defaultTagPageLoaderProvider, Provider<PageLoader> alternateTagPageLoaderProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<AdobeAnalyticsTracker> analyticsTrackerProvider, Provider<PromptableSession> timeProviderProvider, Provider<VideoPlayer> videoPlayerProvider, Provider<CastLifecycleObserver> castLifecycleObserverProvider, Provider<VideoConfigProvider> playbackSessionProvider) {
    return new HomeViewModelFactory(resourceRepositoryProvider, videoFilterProvider, appSettingsProvider, mvpdSettingsProvider, sessionStoreProvider, menuRepositoryProvider, mainSchedulerProvider, playbackEntitlementManagerProvider, defaultTagPageLoaderProvider, alternateTagPageLoaderProvider, daoRegistryProvider, analyticsTrackerProvider, timeProviderProvider, videoPlayerProvider, castLifecycleObserverProvider, playbackSessionProvider);
  }

  public static DefaultHomeViewModel newInstance(SavedStateHandle savedStateHandle, ResourceRepository resourceRepository, VideoFilter videoFilter, AppSettings appSettings, MvpdSettings mvpdSettings, SessionStore sessionStore, ChannelRowManager menuRepository, ActiveVideoHolder mainScheduler, VideoLoaderFactory playbackEntitlementManager, PageFetcher defaultTagPageLoader, PageLoader alternateTagPageLoader, DaoRegistry daoRegistry, AdobeAnalyticsTracker analyticsTracker, PromptableSession timeProvider, VideoPlayer videoPlayer, CastLifecycleObserver castLifecycleObserver, VideoConfigProvider playbackSession) {
    // The DefaultHomeViewModel constructor takes seventeen arguments by position, with the
    // SavedStateHandle first; adding or reordering one means changing the fields, the constructor,
    // create, get and this call together.
    return new DefaultHomeViewModel(savedStateHandle, resourceRepository, videoFilter, appSettings, mvpdSettings, sessionStore, menuRepository, mainScheduler, playbackEntitlementManager, defaultTagPageLoader, alternateTagPageLoader, daoRegistry, analyticsTracker, timeProvider, videoPlayer, castLifecycleObserver, playbackSession);
  }
}
