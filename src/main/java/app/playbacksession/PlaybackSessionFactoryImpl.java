/*
 * Adapts PlaybackSessionFactory to the VideoConfigProvider.Factory interface: create(activity)
 * forwards to the delegate's get. createFactoryProvider wraps one adapter in an InstanceFactory,
 * so every lookup of that provider returns the same adapter.
 */
package app.playbacksession;

import android.app.Activity;
import app.video.config.VideoConfigProvider;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class PlaybackSessionFactoryImpl implements VideoConfigProvider.Factory {
  private final PlaybackSessionFactory delegateFactory;

  PlaybackSessionFactoryImpl(PlaybackSessionFactory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public VideoConfigProvider create(Activity context) {
    return delegateFactory.get(context);
  }

  public static Provider<VideoConfigProvider.Factory> createFactoryProvider(PlaybackSessionFactory delegateFactory) {
    return InstanceFactory.create(new PlaybackSessionFactoryImpl(delegateFactory));
  }
}
