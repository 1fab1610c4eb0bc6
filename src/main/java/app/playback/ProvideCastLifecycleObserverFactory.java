/*
 * Supplies a CastLifecycleObserver by passing the FragmentActivity from its provider to
 * HomeModule.Companion.createTracker. Because the activity is a dependency, this binding can only
 * be satisfied where a FragmentActivity is bound, such as the one ProvideHomeActivityFactory
 * yields.
 */
package app.playback;

import androidx.fragment.app.FragmentActivity;
import app.fullscreen.HomeModule;
import cast.CastLifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideCastLifecycleObserverFactory implements Factory<CastLifecycleObserver> {
  private final Provider<FragmentActivity> activityProvider;

  public ProvideCastLifecycleObserverFactory(Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static ProvideCastLifecycleObserverFactory create(Provider<FragmentActivity> activityProvider) {
    return new ProvideCastLifecycleObserverFactory(activityProvider);
  }

  public static CastLifecycleObserver provideCastLifecycleObserver(FragmentActivity activity) {
    // A null from createTracker throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(HomeModule.Companion.createTracker(activity));
  }

  @Override
  public CastLifecycleObserver get() {
    return provideCastLifecycleObserver(activityProvider.get());
  }
}
