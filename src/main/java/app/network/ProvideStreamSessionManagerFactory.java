/*
 * Produces an AdParamsManager by feeding eight collaborators to StoreRepositoryFactory.provide:
 * the FmsClient, the SessionStore, AdvertisingSettings, AppSettings, an ObjectBox BoxStore,
 * BuildInfo, BuildConfigUtils and an AnalyticsProvider. The FmsClient and AdvertisingSettings are
 * the types ProvideStreamApiFactory and ProvideDeviceInfoFactory yield. Every dependency is held
 * as a provider and resolved only when get() runs.
 */
package app.network;

import ads.freewheel.AdParamsManager;
import app.analytics2.AnalyticsProvider;
import app.auth4.SessionStore;
import app.build.BuildInfo;
import app.di2.StoreRepositoryFactory;
import app.preferences.AdvertisingSettings;
import app.preferences.AppSettings;
import app.support2.BuildConfigUtils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import fms.client.FmsClient;
import io.objectbox.BoxStore;
import javax.inject.Provider;

public final class ProvideStreamSessionManagerFactory implements Factory<AdParamsManager> {
  private final Provider<FmsClient> streamApiProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  /**
   * Held under the name deviceInfoProvider, although it yields AdvertisingSettings, the type
   * ProvideDeviceInfoFactory binds.
   */
  private final Provider<AdvertisingSettings> deviceInfoProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * The ObjectBox BoxStore is passed on as it is, and this factory neither opens nor closes it.
   */
  private final Provider<BoxStore> boxStoreProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  private final Provider<BuildConfigUtils> buildConfigUtilsProvider;

  /**
   * This Provider yields an AnalyticsProvider, and the two layers of provider explain the doubled
   * name.
   */
  private final Provider<AnalyticsProvider> analyticsProviderProvider;

  public ProvideStreamSessionManagerFactory(Provider<FmsClient> streamApiProvider, Provider<SessionStore> sessionStoreProvider, Provider<AdvertisingSettings> deviceInfoProvider, Provider<AppSettings> appSettingsProvider, Provider<BoxStore> boxStoreProvider, Provider<BuildInfo> buildInfoProvider, Provider<BuildConfigUtils> buildConfigUtilsProvider, Provider<AnalyticsProvider> analyticsProviderProvider) {
    this.streamApiProvider = streamApiProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.boxStoreProvider = boxStoreProvider;
    this.buildInfoProvider = buildInfoProvider;
    this.buildConfigUtilsProvider = buildConfigUtilsProvider;
    this.analyticsProviderProvider = analyticsProviderProvider;
  }

  public static ProvideStreamSessionManagerFactory create(Provider<FmsClient> streamApiProvider, Provider<SessionStore> sessionStoreProvider, Provider<AdvertisingSettings> deviceInfoProvider, Provider<AppSettings> appSettingsProvider, Provider<BoxStore> boxStoreProvider, Provider<BuildInfo> buildInfoProvider, Provider<BuildConfigUtils> buildConfigUtilsProvider, Provider<AnalyticsProvider> analyticsProviderProvider) {
    return new ProvideStreamSessionManagerFactory(streamApiProvider, sessionStoreProvider, deviceInfoProvider, appSettingsProvider, boxStoreProvider, buildInfoProvider, buildConfigUtilsProvider, analyticsProviderProvider);
  }

  public static AdParamsManager provideStreamSessionManager(FmsClient streamApi, SessionStore sessionStore, AdvertisingSettings deviceInfo, AppSettings appSettings, BoxStore boxStore, BuildInfo buildInfo, BuildConfigUtils buildConfigUtils, AnalyticsProvider analyticsProvider) {
    // Arguments go to StoreRepositoryFactory.provide in constructor order. A null result throws
    // NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(StoreRepositoryFactory.provide(streamApi, sessionStore, deviceInfo, appSettings, boxStore, buildInfo, buildConfigUtils, analyticsProvider));
  }

  @Override
  public AdParamsManager get() {
    // Each call makes eight provider lookups, left to right. Since nothing is cached here, each
    // call also runs provide again.
    return provideStreamSessionManager(streamApiProvider.get(), sessionStoreProvider.get(), deviceInfoProvider.get(), appSettingsProvider.get(), boxStoreProvider.get(), buildInfoProvider.get(), buildConfigUtilsProvider.get(), analyticsProviderProvider.get());
  }
}
