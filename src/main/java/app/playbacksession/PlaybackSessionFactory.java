/*
 * Builds a VideoConfigProvider for an Activity, the one argument a caller supplies, from five
 * app-wide dependencies held as providers. get(Activity) pulls a value from every provider on each
 * call and passes them with the activity to newInstance, which only calls the constructor, so
 * nothing is cached here and each call yields a new VideoConfigProvider. The static create and
 * newInstance let the graph build the factory or the product without holding an instance.
 * PlaybackSessionFactoryImpl wraps this class to serve the VideoConfigProvider.Factory interface.
 */
package app.playbacksession;

import android.app.Activity;
import ads.freewheel.AdParamsManager;
import app.analytics3.AnalyticsInfo;
import app.build.BuildInfo;
import app.preferences.AppSettings;
import app.video.config.VideoConfigProvider;
import app.video.tracking.VideoReportListener;
import javax.inject.Provider;

public final class PlaybackSessionFactory {
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  private final Provider<AdParamsManager> streamSessionManagerProvider;

  private final Provider<AnalyticsInfo> analyticsInfoProvider;

  private final Provider<VideoReportListener> videoAnalyticsProvider;

  public PlaybackSessionFactory(Provider<AppSettings> appSettingsProvider, Provider<BuildInfo> buildInfoProvider, Provider<AdParamsManager> streamSessionManagerProvider, Provider<AnalyticsInfo> analyticsInfoProvider, Provider<VideoReportListener> videoAnalyticsProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.buildInfoProvider = buildInfoProvider;
    this.streamSessionManagerProvider = streamSessionManagerProvider;
    this.analyticsInfoProvider = analyticsInfoProvider;
    this.videoAnalyticsProvider = videoAnalyticsProvider;
  }

  /**
   * The activity is not kept by the factory; only the new VideoConfigProvider receives it.
   */
  public VideoConfigProvider get(Activity context) {
    return newInstance(context, appSettingsProvider.get(), buildInfoProvider.get(), streamSessionManagerProvider.get(), analyticsInfoProvider.get(), videoAnalyticsProvider.get());
  }

  public static PlaybackSessionFactory create(Provider<AppSettings> appSettingsProvider, Provider<BuildInfo> buildInfoProvider, Provider<AdParamsManager> streamSessionManagerProvider, Provider<AnalyticsInfo> analyticsInfoProvider, Provider<VideoReportListener> videoAnalyticsProvider) {
    return new PlaybackSessionFactory(appSettingsProvider, buildInfoProvider, streamSessionManagerProvider, analyticsInfoProvider, videoAnalyticsProvider);
  }

  public static VideoConfigProvider newInstance(Activity context, AppSettings appSettings, BuildInfo buildInfo, AdParamsManager adRepo, AnalyticsInfo analyticsInfo, VideoReportListener tracking) {
    return new VideoConfigProvider(context, appSettings, buildInfo, adRepo, analyticsInfo, tracking);
  }
}
