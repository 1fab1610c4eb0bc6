/*
 * Yields a FragmentActivity derived from a FullscreenVideoFragment via
 * FullscreenVideoModule.Companion.activityOf. The fullscreen session and player factories take an
 * activity of this type as input.
 */
package app.playback;

import androidx.fragment.app.FragmentActivity;
import app.fullscreen.FullscreenVideoModule;
import com.renvivex.commonui.fullscreen.FullscreenVideoFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideFullscreenActivityFactory implements Factory<FragmentActivity> {
  private final Provider<FullscreenVideoFragment> fragmentProvider;

  public ProvideFullscreenActivityFactory(Provider<FullscreenVideoFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  public static ProvideFullscreenActivityFactory create(Provider<FullscreenVideoFragment> fragmentProvider) {
    return new ProvideFullscreenActivityFactory(fragmentProvider);
  }

  public static FragmentActivity provideFullscreenActivity(FullscreenVideoFragment fragment) {
    return Preconditions.checkNotNullFromProvides(FullscreenVideoModule.Companion.activityOf(fragment));
  }

  @Override
  public FragmentActivity get() {
    // The fragment is resolved on every call, so the activity returned follows whichever fragment
    // the provider gives. A null activity throws NullPointerException.
    return provideFullscreenActivity(fragmentProvider.get());
  }
}
