/*
 * Builds a VideoPlayer by passing seven inputs to HomeModule.Companion.createModule: a
 * ConfigStore, the FragmentActivity, AppSettings, a TokenHolder, BuildInfo, a VideoReportListener
 * and AdvertisingSettings. Its dependency list matches ProvideFullscreenPlayerFactory exactly, so
 * the two differ only in which module method builds the player. Field names describe roles, not
 * types, so check each Provider's generic type before rewiring.
 */
package app.playback;

import androidx.fragment.app.FragmentActivity;
import app.analytics4.TokenHolder;
import app.build.BuildInfo;
import app.fullscreen.HomeModule;
import app.preferences.AdvertisingSettings;
import app.preferences.AppSettings;
import app.video.tracking.VideoReportListener;
import config.ConfigStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import player.VideoPlayer;

public final class ProvideHomePlayerFactory implements Factory<VideoPlayer> {
  /**
   * Yields a ConfigStore, which is passed on as mediaRepository.
   */
  private final Provider<ConfigStore> mediaRepositoryProvider;

  private final Provider<FragmentActivity> activityProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * Yields the TokenHolder given to createModule as playbackTokenProvider.
   */
  private final Provider<TokenHolder> playbackTokenProviderProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  /**
   * Yields the VideoReportListener that is passed on as videoAnalytics.
   */
  private final Provider<VideoReportListener> videoAnalyticsProvider;

  /**
   * Yields AdvertisingSettings, the type ProvideDeviceInfoFactory binds, under the deviceInfo
   * name.
   */
  private final Provider<AdvertisingSettings> deviceInfoProvider;

  public ProvideHomePlayerFactory(Provider<ConfigStore> mediaRepositoryProvider, Provider<FragmentActivity> activityProvider, Provider<AppSettings> appSettingsProvider, Provider<TokenHolder> playbackTokenProviderProvider, Provider<BuildInfo> buildInfoProvider, Provider<VideoReportListener> videoAnalyticsProvider, Provider<AdvertisingSettings> deviceInfoProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.activityProvider = activityProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.playbackTokenProviderProvider = playbackTokenProviderProvider;
    this.buildInfoProvider = buildInfoProvider;
    this.videoAnalyticsProvider = videoAnalyticsProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  public static ProvideHomePlayerFactory create(Provider<ConfigStore> mediaRepositoryProvider, Provider<FragmentActivity> activityProvider, Provider<AppSettings> appSettingsProvider, Provider<TokenHolder> playbackTokenProviderProvider, Provider<BuildInfo> buildInfoProvider, Provider<VideoReportListener> videoAnalyticsProvider, Provider<AdvertisingSettings> deviceInfoProvider) {
    return new ProvideHomePlayerFactory(mediaRepositoryProvider, activityProvider, appSettingsProvider, playbackTokenProviderProvider, buildInfoProvider, videoAnalyticsProvider, deviceInfoProvider);
  }

  public static VideoPlayer newInstance(ConfigStore mediaRepository, FragmentActivity activity, AppSettings appSettings, TokenHolder playbackTokenProvider, BuildInfo buildInfo, VideoReportListener videoAnalytics, AdvertisingSettings deviceInfo) {
    // Arguments follow constructor order. A null VideoPlayer throws NullPointerException instead
    // of reaching the caller.
    return Preconditions.checkNotNullFromProvides(HomeModule.Companion.createModule(mediaRepository, activity, appSettings, playbackTokenProvider, buildInfo, videoAnalytics, deviceInfo));
  }

  @Override
  public VideoPlayer get() {
    // Seven lookups run left to right on every call, and the player is never kept here, so each
    // call reaches createModule again.
    return newInstance(mediaRepositoryProvider.get(), activityProvider.get(), appSettingsProvider.get(), playbackTokenProviderProvider.get(), buildInfoProvider.get(), videoAnalyticsProvider.get(), deviceInfoProvider.get());
  }
}
