/*
 * Supplies a VideoReportListener by calling provideVideoAnalytics on a supplied TrackingModule
 * instance. It passes a Context, the BuildInfo, the MVPD settings, the session store and the
 * AdParamsManager. The module is held directly while the five other inputs are providers resolved
 * on each get(), so every call reuses the module's single PlayerFactory. The static method
 * performs the null check and can be called with already-resolved arguments.
 */
package app.modules;

import ads.freewheel.AdParamsManager;
import android.content.Context;
import app.auth4.SessionStore;
import app.build.BuildInfo;
import app.video.tracking.VideoReportListener;
import app.zenralix.MvpdSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideVideoAnalyticsFactory implements Factory<VideoReportListener> {
  /**
   * Held as an instance, not a provider, so it is fixed for the life of this factory.
   */
  private final TrackingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  private final Provider<MvpdSettings> mvpdSettingsProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  /**
   * Despite its name, this supplies the AdParamsManager, passed last to the module.
   */
  private final Provider<AdParamsManager> streamSessionManagerProvider;

  public ProvideVideoAnalyticsFactory(TrackingModule module, Provider<Context> contextProvider, Provider<BuildInfo> buildInfoProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<SessionStore> sessionStoreProvider, Provider<AdParamsManager> streamSessionManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.buildInfoProvider = buildInfoProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.streamSessionManagerProvider = streamSessionManagerProvider;
  }

  public static ProvideVideoAnalyticsFactory create(TrackingModule module, Provider<Context> contextProvider, Provider<BuildInfo> buildInfoProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<SessionStore> sessionStoreProvider, Provider<AdParamsManager> streamSessionManagerProvider) {
    return new ProvideVideoAnalyticsFactory(module, contextProvider, buildInfoProvider, mvpdSettingsProvider, sessionStoreProvider, streamSessionManagerProvider);
  }

  public static VideoReportListener provideVideoAnalytics(TrackingModule module, Context context, BuildInfo buildInfo, MvpdSettings mvpdSettings, SessionStore sessionStore, AdParamsManager streamSessionManager) {
    // A null module argument fails at the call. A null listener from the module throws
    // NullPointerException through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideVideoAnalytics(context, buildInfo, mvpdSettings, sessionStore, streamSessionManager));
  }

  @Override
  public VideoReportListener get() {
    // The five providers are resolved left to right. If one throws, the rest are never asked and
    // the module is not called.
    return provideVideoAnalytics(module, contextProvider.get(), buildInfoProvider.get(), mvpdSettingsProvider.get(), sessionStoreProvider.get(), streamSessionManagerProvider.get());
  }
}
