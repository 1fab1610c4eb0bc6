/*
 * Produces an AdParamsManager, which ApplicationModule's createAppRepository builds from eight
 * dependencies: FmsClient, SessionStore, AdvertisingSettings, AppSettings, BoxStore, BuildInfo,
 * BuildConfigUtils and AnalyticsProvider. get draws one value from each provider and passes them
 * through the static provide in that fixed order. Its FmsClient and AdvertisingSettings inputs
 * match the types produced by ModelRepositoryFactory and ContextHelperFactory.
 */
package app.di2;

import ads.freewheel.AdParamsManager;
import app.analytics2.AnalyticsProvider;
import app.support2.BuildConfigUtils;
import app.build.BuildInfo;
import javax.inject.Provider;
import fms.client.FmsClient;
import io.objectbox.BoxStore;
import app.preferences.AdvertisingSettings;
import app.preferences.AppSettings;
import app.auth4.SessionStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StoreRepositoryFactory implements Factory<AdParamsManager> {
  /**
   * Provider fields are named by position, first to eighth, matching the order of the constructor,
   * create and provide parameters.
   */
  private final Provider<FmsClient> firstProvider;

  private final Provider<SessionStore> secondProvider;

  private final Provider<AdvertisingSettings> thirdProvider;

  private final Provider<AppSettings> fourthProvider;

  private final Provider<BoxStore> fifthProvider;

  private final Provider<BuildInfo> sixthProvider;

  private final Provider<BuildConfigUtils> seventhProvider;

  private final Provider<AnalyticsProvider> eighthProvider;

  public StoreRepositoryFactory(Provider<FmsClient> firstProvider,
      Provider<SessionStore> secondProvider, Provider<AdvertisingSettings> thirdProvider,
      Provider<AppSettings> fourthProvider, Provider<BoxStore> fifthProvider,
      Provider<BuildInfo> sixthProvider, Provider<BuildConfigUtils> seventhProvider,
      Provider<AnalyticsProvider> eighthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
    this.seventhProvider = seventhProvider;
    this.eighthProvider = eighthProvider;
  }

  public static StoreRepositoryFactory create(Provider<FmsClient> firstProvider,
      Provider<SessionStore> secondProvider, Provider<AdvertisingSettings> thirdProvider,
      Provider<AppSettings> fourthProvider, Provider<BoxStore> fifthProvider,
      Provider<BuildInfo> sixthProvider, Provider<BuildConfigUtils> seventhProvider,
      Provider<AnalyticsProvider> eighthProvider) {
    return new StoreRepositoryFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider, eighthProvider);
  }

  public static AdParamsManager provide(FmsClient apiClient, SessionStore sessionStore,
      AdvertisingSettings settings, AppSettings appSettings, BoxStore boxStore,
      BuildInfo buildInfo, BuildConfigUtils configUtils, AnalyticsProvider bridge) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null. The
    // parameter named bridge holds the AnalyticsProvider, which is the eighth argument.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.createAppRepository(apiClient, sessionStore, settings, appSettings, boxStore, buildInfo, configUtils, bridge));
  }

  @Override
  public AdParamsManager get() {
    // All eight providers are resolved on each call, first to eighth, and then the module is
    // called again. An exception in one provider means the later ones are never asked. Passing
    // them in the wrong order fails to compile unless one type can be assigned to another.
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get(), seventhProvider.get(), eighthProvider.get());
  }
}
