/*
 * Dagger factory for NavBarController that hands the AdobeAnalyticsTracker to
 * DependencyFactory.INSTANCE.createAnalyticsHelper.
 */
package app.di;

import app.analytics.AdobeAnalyticsTracker;
import app.di3.DependencyFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.navbar.NavBarController;

public final class ProvideNavBarControllerFactory implements Factory<NavBarController> {
  /**
   * Only the Adobe-specific tracker type is accepted here, not the AnalyticsTracker used by the
   * fragment injectors.
   */
  private final Provider<AdobeAnalyticsTracker> analyticsTrackerProvider;

  public ProvideNavBarControllerFactory(Provider<AdobeAnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static ProvideNavBarControllerFactory create(Provider<AdobeAnalyticsTracker> analyticsTrackerProvider) {
    return new ProvideNavBarControllerFactory(analyticsTrackerProvider);
  }

  public static NavBarController provideNavBarController(AdobeAnalyticsTracker analyticsTracker) {
    // The helper returned by createAnalyticsHelper is typed as NavBarController; a null result
    // makes checkNotNullFromProvides throw.
    return Preconditions.checkNotNullFromProvides(DependencyFactory.INSTANCE.createAnalyticsHelper(analyticsTracker));
  }

  @Override
  public NavBarController get() {
    return provideNavBarController(analyticsTrackerProvider.get());
  }
}
