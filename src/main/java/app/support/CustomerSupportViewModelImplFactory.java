/*
 * Builds CustomerSupportViewModelImpl: get draws one value from each of six providers and passes
 * them in constructor order to newInstance, which returns a new view model each time. create is
 * the static entry point for the dependency graph, and newInstance can be called directly when all
 * six dependencies are already in hand.
 */
package app.support;

import app.api.MediaApi;
import app.auth4.SessionStore;
import app.build.BuildInfo;
import app.preferences.AppSettings;
import app.support2.ResourceRepository;
import app.zenralix.MvpdSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CustomerSupportViewModelImplFactory implements Factory<CustomerSupportViewModelImpl> {
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  /**
   * The MediaApi provider, named contentApi to match the view model parameter whose
   * sendQrCodeEmail runs in onCreate.
   */
  private final Provider<MediaApi> contentApiProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<MvpdSettings> mvpdSettingsProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  /**
   * Only stores the providers; nothing is built until get runs.
   */
  public CustomerSupportViewModelImplFactory(Provider<AppSettings> appSettingsProvider, Provider<ResourceRepository> resourceRepositoryProvider, Provider<MediaApi> contentApiProvider, Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<BuildInfo> buildInfoProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.contentApiProvider = contentApiProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static CustomerSupportViewModelImplFactory create(Provider<AppSettings> appSettingsProvider, Provider<ResourceRepository> resourceRepositoryProvider, Provider<MediaApi> contentApiProvider, Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<BuildInfo> buildInfoProvider) {
    return new CustomerSupportViewModelImplFactory(appSettingsProvider, resourceRepositoryProvider, contentApiProvider, sessionStoreProvider, mvpdSettingsProvider, buildInfoProvider);
  }

  public static CustomerSupportViewModelImpl newInstance(AppSettings appSettings, ResourceRepository resourceRepository, MediaApi contentApi, SessionStore sessionStore, MvpdSettings mvpdSettings, BuildInfo buildInfo) {
    return new CustomerSupportViewModelImpl(appSettings, resourceRepository, contentApi, sessionStore, mvpdSettings, buildInfo);
  }

  @Override
  public CustomerSupportViewModelImpl get() {
    // Every provider is queried again on each call, so a fresh view model comes back each time,
    // sharing dependencies only where a provider itself returns a shared instance.
    return newInstance(appSettingsProvider.get(), resourceRepositoryProvider.get(), contentApiProvider.get(), sessionStoreProvider.get(), mvpdSettingsProvider.get(), buildInfoProvider.get());
  }
}
