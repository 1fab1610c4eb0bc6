/*
 * Yields a FragmentActivity derived from a HomeFragment through HomeModule.Companion.activityOf.
 * The home session, player and cast-observer factories consume an activity of this type.
 */
package app.playback;

import androidx.fragment.app.FragmentActivity;
import app.fullscreen.HomeModule;
import com.renvivex.commonui.homepage.HomeFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideHomeActivityFactory implements Factory<FragmentActivity> {
  private final Provider<HomeFragment> fragmentProvider;

  public ProvideHomeActivityFactory(Provider<HomeFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  public static ProvideHomeActivityFactory create(Provider<HomeFragment> fragmentProvider) {
    return new ProvideHomeActivityFactory(fragmentProvider);
  }

  public static FragmentActivity provideHomeActivity(HomeFragment fragment) {
    return Preconditions.checkNotNullFromProvides(HomeModule.Companion.activityOf(fragment));
  }

  @Override
  public FragmentActivity get() {
    // The fragment is looked up on each call, and a null activity throws NullPointerException
    // rather than being injected.
    return provideHomeActivity(fragmentProvider.get());
  }
}
