/*
 * Creates a new BradaZaViewModel from nine injected dependencies on each get(). The constructor
 * stores one provider per dependency. get() resolves all nine and passes them, in constructor
 * order, to newInstance, which calls the BradaZaViewModel constructor. Next to
 * AuthLoginViewModelImplFactory, the dependency list lacks only MediaApi; the others appear in the
 * same order.
 */
package app.logout;

import api.auth.AuthApiClient;
import app.access.AccessApi;
import app.analytics.AnalyticsTracker;
import app.auth4.SessionStore;
import app.cache.objectbox.DaoRegistry;
import app.preferences.AppSettings;
import app.support2.ResourceRepository;
import app.zenralix.MvpdSettings;
import bradaza.BradaZaViewModel;
import dagger.internal.Factory;
import javax.inject.Provider;
import keypair.KeyPairProvider;

public final class AuthLogoutViewModelFactory implements Factory<BradaZaViewModel> {
  private final Provider<DaoRegistry> daoRegistryProvider;

  /**
   * A Provider of the KeyPairProvider, hence the doubled suffix in the field name.
   */
  private final Provider<KeyPairProvider> keyPairProviderProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  private final Provider<AccessApi> accessApiProvider;

  private final Provider<AuthApiClient> authApiClientProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<MvpdSettings> mvpdSettingsProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * The nine providers are stored unchecked, so a null one fails only when get() calls it.
   */
  public AuthLogoutViewModelFactory(Provider<DaoRegistry> daoRegistryProvider, Provider<KeyPairProvider> keyPairProviderProvider, Provider<ResourceRepository> resourceRepositoryProvider, Provider<AccessApi> accessApiProvider, Provider<AuthApiClient> authApiClientProvider, Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<AppSettings> appSettingsProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.daoRegistryProvider = daoRegistryProvider;
    this.keyPairProviderProvider = keyPairProviderProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.accessApiProvider = accessApiProvider;
    this.authApiClientProvider = authApiClientProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Static wrapper over the constructor, taking the same providers in the same order.
   */
  public static AuthLogoutViewModelFactory create(Provider<DaoRegistry> daoRegistryProvider, Provider<KeyPairProvider> keyPairProviderProvider, Provider<ResourceRepository> resourceRepositoryProvider, Provider<AccessApi> accessApiProvider, Provider<AuthApiClient> authApiClientProvider, Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<AppSettings> appSettingsProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new AuthLogoutViewModelFactory(daoRegistryProvider, keyPairProviderProvider, resourceRepositoryProvider, accessApiProvider, authApiClientProvider, sessionStoreProvider, mvpdSettingsProvider, appSettingsProvider, analyticsTrackerProvider);
  }

  /**
   * The arguments pass straight to the BradaZaViewModel constructor. All nine types differ, so
   * passing them in the wrong order fails to compile. This method can also be called with ready
   * values, bypassing the providers.
   */
  public static BradaZaViewModel newInstance(DaoRegistry daoRegistry, KeyPairProvider keyPairProvider, ResourceRepository resourceRepository, AccessApi accessApi, AuthApiClient authApiClient, SessionStore sessionStore, MvpdSettings mvpdSettings, AppSettings appSettings, AnalyticsTracker analyticsTracker) {
    return new BradaZaViewModel(daoRegistry, keyPairProvider, resourceRepository, accessApi, authApiClient, sessionStore, mvpdSettings, appSettings, analyticsTracker);
  }

  @Override
  public BradaZaViewModel get() {
    // The providers are read left to right, from DaoRegistry to AnalyticsTracker. If one throws,
    // those after it are not called and no view model is created. Each successful call yields a
    // distinct view model.
    return newInstance(daoRegistryProvider.get(), keyPairProviderProvider.get(), resourceRepositoryProvider.get(), accessApiProvider.get(), authApiClientProvider.get(), sessionStoreProvider.get(), mvpdSettingsProvider.get(), appSettingsProvider.get(), analyticsTrackerProvider.get());
  }
}
