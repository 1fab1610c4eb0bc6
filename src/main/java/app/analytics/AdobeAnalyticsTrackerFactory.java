/*
 * Implements Dagger's Factory for the analytics tracker. It holds one Provider per constructor
 * argument, and on every get it asks each one for a value and builds a new tracker, so any sharing
 * of one instance must come from whatever wraps this factory. create wraps the constructor, and
 * newInstance builds a tracker from values already at hand, without providers. All three take the
 * arguments in the tracker constructor's order.
 */
package app.analytics;

import android.content.Context;
import app.analytics2.AnalyticsProvider;
import app.auth4.SessionStore;
import app.build.BuildInfo;
import app.support2.BuildConfigUtils;
import app.support2.ResourceRepository;
import app.zenralix.MvpdSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdobeAnalyticsTrackerFactory implements Factory<AdobeAnalyticsTracker> {
  /**
   * Providers are only stored here; nothing is resolved until get.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MvpdSettings> mvpdSettingsProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  private final Provider<BuildConfigUtils> buildConfigUtilsProvider;

  private final Provider<AnalyticsProvider> analyticsProviderProvider;

  public AdobeAnalyticsTrackerFactory(Provider<Context> contextProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<SessionStore> sessionStoreProvider, Provider<ResourceRepository> resourceRepositoryProvider, Provider<BuildInfo> buildInfoProvider, Provider<BuildConfigUtils> buildConfigUtilsProvider, Provider<AnalyticsProvider> analyticsProviderProvider) {
    this.contextProvider = contextProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.buildInfoProvider = buildInfoProvider;
    this.buildConfigUtilsProvider = buildConfigUtilsProvider;
    this.analyticsProviderProvider = analyticsProviderProvider;
  }

  public static AdobeAnalyticsTrackerFactory create(Provider<Context> contextProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<SessionStore> sessionStoreProvider, Provider<ResourceRepository> resourceRepositoryProvider, Provider<BuildInfo> buildInfoProvider, Provider<BuildConfigUtils> buildConfigUtilsProvider, Provider<AnalyticsProvider> analyticsProviderProvider) {
    return new AdobeAnalyticsTrackerFactory(contextProvider, mvpdSettingsProvider, sessionStoreProvider, resourceRepositoryProvider, buildInfoProvider, buildConfigUtilsProvider, analyticsProviderProvider);
  }

  public static AdobeAnalyticsTracker newInstance(Context context, MvpdSettings mvpdSettings, SessionStore sessionStore, ResourceRepository resourceRepository, BuildInfo buildInfo, BuildConfigUtils buildConfigUtils, AnalyticsProvider analyticsProvider) {
    return new AdobeAnalyticsTracker(context, mvpdSettings, sessionStore, resourceRepository, buildInfo, buildConfigUtils, analyticsProvider);
  }

  @Override
  public AdobeAnalyticsTracker get() {
    // Calls the providers in argument order on every call; a provider that makes a new object per
    // call gives each tracker its own.
    return newInstance(contextProvider.get(), mvpdSettingsProvider.get(), sessionStoreProvider.get(), resourceRepositoryProvider.get(), buildInfoProvider.get(), buildConfigUtilsProvider.get(), analyticsProviderProvider.get());
  }
}
