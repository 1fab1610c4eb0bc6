/*
 * Dagger factory that builds a PlaybackPipeline, the type it actually produces, from six
 * dependencies. Providers are stored on construction. Each get() asks all six for a value and
 * hands them to newInstance, which calls the PlaybackPipeline constructor, so each call returns a
 * new pipeline. Code that holds the six values can call newInstance directly.
 */
package app.videoconfig;

import app.auth4.SessionStore;
import app.cache.objectbox.DaoRegistry;
import app.pipeline.PlaybackPipeline;
import app.preferences.AppSettings;
import app.video.config.VideoConfigProvider;
import app.zenralix.MvpdSettings;
import dagger.internal.Factory;
import javax.inject.Provider;
import playback2.VideoLoaderFactory;

public final class VideoConfigProviderFactory implements Factory<PlaybackPipeline> {
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<MvpdSettings> mvpdSettingsProvider;

  private final Provider<DaoRegistry> daoRegistryProvider;

  /**
   * Supplies a VideoLoaderFactory, the fifth constructor argument.
   */
  private final Provider<VideoLoaderFactory> playbackEntitlementManagerProvider;

  /**
   * Supplies a VideoConfigProvider, the last constructor argument.
   */
  private final Provider<VideoConfigProvider> playbackSessionProvider;

  /**
   * Keeps the providers without calling them, so no dependency is made until get().
   */
  public VideoConfigProviderFactory(Provider<AppSettings> appSettingsProvider, Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<VideoLoaderFactory> playbackEntitlementManagerProvider, Provider<VideoConfigProvider> playbackSessionProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.playbackEntitlementManagerProvider = playbackEntitlementManagerProvider;
    this.playbackSessionProvider = playbackSessionProvider;
  }

  public static VideoConfigProviderFactory create(Provider<AppSettings> appSettingsProvider, Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<VideoLoaderFactory> playbackEntitlementManagerProvider, Provider<VideoConfigProvider> playbackSessionProvider) {
    return new VideoConfigProviderFactory(appSettingsProvider, sessionStoreProvider, mvpdSettingsProvider, daoRegistryProvider, playbackEntitlementManagerProvider, playbackSessionProvider);
  }

  public static PlaybackPipeline newInstance(AppSettings appSettings, SessionStore sessionStore, MvpdSettings mvpdSettings, DaoRegistry daoRegistry, VideoLoaderFactory playbackEntitlementManager, VideoConfigProvider playbackSession) {
    // The arguments follow the PlaybackPipeline constructor order; because all six types differ, a
    // wrong order fails to compile rather than sending a value to the wrong parameter.
    return new PlaybackPipeline(appSettings, sessionStore, mvpdSettings, daoRegistry, playbackEntitlementManager, playbackSession);
  }

  @Override
  public PlaybackPipeline get() {
    // Every provider is asked again on every call.
    return newInstance(appSettingsProvider.get(), sessionStoreProvider.get(), mvpdSettingsProvider.get(), daoRegistryProvider.get(), playbackEntitlementManagerProvider.get(), playbackSessionProvider.get());
  }
}
