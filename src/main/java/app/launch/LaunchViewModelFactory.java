/*
 * Builds LaunchViewModel instances for the injection graph. The constructor stores one Provider
 * per dependency. get() asks each provider for a value and passes all six to newInstance, in
 * constructor order. newInstance calls the LaunchViewModel constructor directly. Each get() yields
 * a new view model, and the providers decide whether the dependencies themselves are shared.
 */
package app.launch;

import ads.freewheel.AdParamsManager;
import app.auth3.AccessRepository;
import app.auth3.PassAuthorizer;
import app.auth4.SessionStore;
import app.playback8.PageSyncTransaction;
import app.zenralix.MvpdSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LaunchViewModelFactory implements Factory<LaunchViewModel> {
  private final Provider<PassAuthorizer> passAuthorizerProvider;

  private final Provider<AccessRepository> accessRepositoryProvider;

  private final Provider<MvpdSettings> mvpdSettingsProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<PageSyncTransaction> contentRepositoryProvider;

  private final Provider<AdParamsManager> streamSessionManagerProvider;

  public LaunchViewModelFactory(Provider<PassAuthorizer> passAuthorizerProvider, Provider<AccessRepository> accessRepositoryProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<SessionStore> sessionStoreProvider, Provider<PageSyncTransaction> contentRepositoryProvider, Provider<AdParamsManager> streamSessionManagerProvider) {
    this.passAuthorizerProvider = passAuthorizerProvider;
    this.accessRepositoryProvider = accessRepositoryProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.streamSessionManagerProvider = streamSessionManagerProvider;
  }

  /**
   * Static entry point with the same six providers in the same order. It checks nothing, so a null
   * provider only fails when get() reads it.
   */
  public static LaunchViewModelFactory create(Provider<PassAuthorizer> passAuthorizerProvider, Provider<AccessRepository> accessRepositoryProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<SessionStore> sessionStoreProvider, Provider<PageSyncTransaction> contentRepositoryProvider, Provider<AdParamsManager> streamSessionManagerProvider) {
    return new LaunchViewModelFactory(passAuthorizerProvider, accessRepositoryProvider, mvpdSettingsProvider, sessionStoreProvider, contentRepositoryProvider, streamSessionManagerProvider);
  }

  /**
   * Usable without providers when the six values are already at hand. All six parameter types
   * differ, so passing two of them in swapped positions fails to compile instead of silently
   * mixing up dependencies.
   */
  public static LaunchViewModel newInstance(PassAuthorizer passAuthorizer, AccessRepository accessRepository, MvpdSettings mvpdSettings, SessionStore sessionStore, PageSyncTransaction contentRepository, AdParamsManager streamSessionManager) {
    return new LaunchViewModel(passAuthorizer, accessRepository, mvpdSettings, sessionStore, contentRepository, streamSessionManager);
  }

  @Override
  public LaunchViewModel get() {
    // The providers are read left to right, so the PassAuthorizer is resolved first and the
    // AdParamsManager last. If one throws, the providers after it are not called and no view model
    // is built.
    return newInstance(passAuthorizerProvider.get(), accessRepositoryProvider.get(), mvpdSettingsProvider.get(), sessionStoreProvider.get(), contentRepositoryProvider.get(), streamSessionManagerProvider.get());
  }
}
