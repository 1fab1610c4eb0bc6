/*
 * Creates a new ShortCodeViewModel from ten injected dependencies each time get() is called. The
 * constructor keeps one Provider per dependency. get() resolves them all, in the order the
 * ShortCodeViewModel constructor declares them, and passes them to newInstance. newInstance calls
 * that constructor directly. The factory holds no other state, so calls are independent; sharing
 * of the dependencies themselves is left to their providers.
 */
package app.login;

import api.auth.AuthApiClient;
import app.access.AccessApi;
import app.analytics.AnalyticsTracker;
import app.api.MediaApi;
import app.auth4.SessionStore;
import app.cache.objectbox.DaoRegistry;
import app.preferences.AppSettings;
import app.shortcode.ShortCodeViewModel;
import app.support2.ResourceRepository;
import app.zenralix.MvpdSettings;
import dagger.internal.Factory;
import javax.inject.Provider;
import keypair.KeyPairProvider;

public final class AuthLoginViewModelImplFactory implements Factory<ShortCodeViewModel> {
  private final Provider<DaoRegistry> daoRegistryProvider;

  /**
   * A Provider of the KeyPairProvider, hence the doubled suffix in the field name.
   */
  private final Provider<KeyPairProvider> keyPairProviderProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  private final Provider<AccessApi> accessApiProvider;

  private final Provider<AuthApiClient> authApiClientProvider;

  /**
   * The MediaApi provider; its value is passed as the contentApi argument of the view model.
   */
  private final Provider<MediaApi> contentApiProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<MvpdSettings> mvpdSettingsProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * All ten providers are stored as given. Nothing is checked here, so a null provider only fails
   * when get() calls it.
   */
  public AuthLoginViewModelImplFactory(Provider<DaoRegistry> daoRegistryProvider, Provider<KeyPairProvider> keyPairProviderProvider, Provider<ResourceRepository> resourceRepositoryProvider, Provider<AccessApi> accessApiProvider, Provider<AuthApiClient> authApiClientProvider, Provider<MediaApi> contentApiProvider, Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<AppSettings> appSettingsProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.daoRegistryProvider = daoRegistryProvider;
    this.keyPairProviderProvider = keyPairProviderProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.accessApiProvider = accessApiProvider;
    this.authApiClientProvider = authApiClientProvider;
    this.contentApiProvider = contentApiProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Static wrapper over the constructor, taking the same ten providers in the same order.
   */
  public static AuthLoginViewModelImplFactory create(Provider<DaoRegistry> daoRegistryProvider, Provider<KeyPairProvider> keyPairProviderProvider, Provider<ResourceRepository> resourceRepositoryProvider, Provider<AccessApi> accessApiProvider, Provider<AuthApiClient> authApiClientProvider, Provider<MediaApi> contentApiProvider, Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<AppSettings> appSettingsProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new AuthLoginViewModelImplFactory(daoRegistryProvider, keyPairProviderProvider, resourceRepositoryProvider, accessApiProvider, authApiClientProvider, contentApiProvider, sessionStoreProvider, mvpdSettingsProvider, appSettingsProvider, analyticsTrackerProvider);
  }

  /**
   * The arguments pass straight to the ShortCodeViewModel constructor in this order. All ten types
   * differ, so a swapped pair fails to compile rather than mixing up dependencies. This method can
   * also be called with ready values, bypassing the providers.
   */
  public static ShortCodeViewModel newInstance(DaoRegistry daoRegistry, KeyPairProvider keyPairProvider, ResourceRepository resourceRepository, AccessApi accessApi, AuthApiClient authApiClient, MediaApi contentApi, SessionStore sessionStore, MvpdSettings mvpdSettings, AppSettings appSettings, AnalyticsTracker analyticsTracker) {
    return new ShortCodeViewModel(daoRegistry, keyPairProvider, resourceRepository, accessApi, authApiClient, contentApi, sessionStore, mvpdSettings, appSettings, analyticsTracker);
  }

  @Override
  public ShortCodeViewModel get() {
    // The providers are read left to right, so the DaoRegistry is resolved first and the
    // AnalyticsTracker last. If one throws, the later providers are not called and no view model
    // is built. Each successful call returns a distinct view model.
    return newInstance(daoRegistryProvider.get(), keyPairProviderProvider.get(), resourceRepositoryProvider.get(), accessApiProvider.get(), authApiClientProvider.get(), contentApiProvider.get(), sessionStoreProvider.get(), mvpdSettingsProvider.get(), appSettingsProvider.get(), analyticsTrackerProvider.get());
  }
}
