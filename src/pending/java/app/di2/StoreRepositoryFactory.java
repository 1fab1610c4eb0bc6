package app.di2;

import ads.freewheel.AdParamsManager;
import app.analytics2.AnalyticsProvider;
import buildconfig.BuildConfigUtils;
import buildinfo.BuildInfo;
import dl.a_2;
import fms.client.FmsClient;
import io.objectbox.BoxStore;
import app.preferences.AdvertisingSettings;
import app.preferences.AppSettings;
import app.auth4.SessionStore;
import uj.c_2;
import uj.f_2;

/**
 * Despite the class name, this factory produces an AdParamsManager through
 * ApplicationModule.createAppRepository.
 */
public final class StoreRepositoryFactory implements c_2<AdParamsManager> {
  private final a_2<FmsClient> firstProvider;

  private final a_2<SessionStore> secondProvider;

  private final a_2<AdvertisingSettings> thirdProvider;

  private final a_2<AppSettings> fourthProvider;

  private final a_2<BoxStore> fifthProvider;

  private final a_2<BuildInfo> sixthProvider;

  private final a_2<BuildConfigUtils> seventhProvider;

  private final a_2<AnalyticsProvider> eighthProvider;

  /**
   * Provider order here must match the argument order of provide; all eight are positional and
   * several share no type safety beyond their generic parameter.
   */
  public StoreRepositoryFactory(a_2<FmsClient> firstProvider,
      a_2<SessionStore> secondProvider, a_2<AdvertisingSettings> thirdProvider,
      a_2<AppSettings> fourthProvider, a_2<BoxStore> fifthProvider,
      a_2<BuildInfo> sixthProvider, a_2<BuildConfigUtils> seventhProvider,
      a_2<AnalyticsProvider> eighthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
    this.seventhProvider = seventhProvider;
    this.eighthProvider = eighthProvider;
  }

  public static StoreRepositoryFactory create(a_2<FmsClient> firstProvider,
      a_2<SessionStore> secondProvider, a_2<AdvertisingSettings> thirdProvider,
      a_2<AppSettings> fourthProvider, a_2<BoxStore> fifthProvider,
      a_2<BuildInfo> sixthProvider, a_2<BuildConfigUtils> seventhProvider,
      a_2<AnalyticsProvider> eighthProvider) {
    return new StoreRepositoryFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider, eighthProvider);
  }

  public static AdParamsManager provide(FmsClient apiClient, SessionStore sessionStore,
      AdvertisingSettings settings, AppSettings appSettings, BoxStore boxStore,
      BuildInfo buildInfo, BuildConfigUtils configUtils, AnalyticsProvider bridge) {
    // Delegates to ApplicationModule with all eight dependencies in the same order they are
    // declared; reordering the arguments only compiles where the types line up.
    return f_2.e(ApplicationModule.INSTANCE.createAppRepository(apiClient, sessionStore, settings, appSettings, boxStore, buildInfo, configUtils, bridge));
  }

  @Override
  public AdParamsManager get() {
    // Every provider is resolved on each call, in declaration order from first to eighth.
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get(), seventhProvider.get(), eighthProvider.get());
  }
}
