/*
 * Creates a VideoConfigProvider by passing a FragmentActivity and a VideoConfigProvider.Factory to
 * HomeModule.Companion.createFromFactory. It mirrors ProvideFullscreenPlaybackSessionFactory but
 * goes through HomeModule. The VideoConfigProvider.Factory parameter is the nested type, not the
 * Dagger Factory interface implemented here.
 */
package app.playback;

import androidx.fragment.app.FragmentActivity;
import app.fullscreen.HomeModule;
import app.video.config.VideoConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideHomePlaybackSessionFactory implements Factory<VideoConfigProvider> {
  private final Provider<FragmentActivity> activityProvider;

  private final Provider<VideoConfigProvider.Factory> playbackSessionFactoryProvider;

  public ProvideHomePlaybackSessionFactory(Provider<FragmentActivity> activityProvider, Provider<VideoConfigProvider.Factory> playbackSessionFactoryProvider) {
    this.activityProvider = activityProvider;
    this.playbackSessionFactoryProvider = playbackSessionFactoryProvider;
  }

  public static ProvideHomePlaybackSessionFactory create(Provider<FragmentActivity> activityProvider, Provider<VideoConfigProvider.Factory> playbackSessionFactoryProvider) {
    return new ProvideHomePlaybackSessionFactory(activityProvider, playbackSessionFactoryProvider);
  }

  public static VideoConfigProvider newInstance(FragmentActivity activity, VideoConfigProvider.Factory playbackSessionFactory) {
    // newInstance is the entry point that takes instances directly. A null from createFromFactory
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(HomeModule.Companion.createFromFactory(activity, playbackSessionFactory));
  }

  @Override
  public VideoConfigProvider get() {
    // Both providers are resolved on every call, activity first, and no VideoConfigProvider is
    // kept.
    return newInstance(activityProvider.get(), playbackSessionFactoryProvider.get());
  }
}
