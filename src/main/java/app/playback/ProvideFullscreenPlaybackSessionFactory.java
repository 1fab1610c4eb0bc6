/*
 * Creates a VideoConfigProvider by handing a FragmentActivity and a VideoConfigProvider.Factory to
 * FullscreenVideoModule.Companion.createFromFactory. That Factory dependency is the nested
 * VideoConfigProvider.Factory type, which is separate from the Dagger Factory interface this class
 * implements.
 */
package app.playback;

import androidx.fragment.app.FragmentActivity;
import app.fullscreen.FullscreenVideoModule;
import app.video.config.VideoConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideFullscreenPlaybackSessionFactory implements Factory<VideoConfigProvider> {
  private final Provider<FragmentActivity> activityProvider;

  private final Provider<VideoConfigProvider.Factory> playbackSessionFactoryProvider;

  public ProvideFullscreenPlaybackSessionFactory(Provider<FragmentActivity> activityProvider, Provider<VideoConfigProvider.Factory> playbackSessionFactoryProvider) {
    this.activityProvider = activityProvider;
    this.playbackSessionFactoryProvider = playbackSessionFactoryProvider;
  }

  public static ProvideFullscreenPlaybackSessionFactory create(Provider<FragmentActivity> activityProvider, Provider<VideoConfigProvider.Factory> playbackSessionFactoryProvider) {
    return new ProvideFullscreenPlaybackSessionFactory(activityProvider, playbackSessionFactoryProvider);
  }

  /**
   * Named newInstance rather than after the binding, this is the direct way to get the same result
   * without providers. A null result throws NullPointerException.
   */
  public static VideoConfigProvider newInstance(FragmentActivity activity, VideoConfigProvider.Factory playbackSessionFactory) {
    return Preconditions.checkNotNullFromProvides(FullscreenVideoModule.Companion.createFromFactory(activity, playbackSessionFactory));
  }

  @Override
  public VideoConfigProvider get() {
    // The activity is resolved first, then the session factory, and both are resolved afresh on
    // each call.
    return newInstance(activityProvider.get(), playbackSessionFactoryProvider.get());
  }
}
